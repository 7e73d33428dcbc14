package uk.ac.fenbelia;

/**
 * One citation of a search result page: its PubMed id and its abstract.
 */
public class Citation
{
  private String pmid;

  String abstractText;

  public Citation(String pmid, String abstractText)
  {
    this.pmid = pmid;
    this.abstractText = abstractText;
  }

  public String getPmid()
  {
    return pmid;
  }
}
