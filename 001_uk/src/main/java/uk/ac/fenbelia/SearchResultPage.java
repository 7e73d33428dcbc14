/*
 * Holds one page of citations together with the size of the whole result set it came from, so
 * readers can report progress against the full total.
 */
package uk.ac.fenbelia;

import java.util.List;

public class SearchResultPage
{
  private List<Citation> pageContents;
  
  private int resultSetSize;

  public List<Citation> getPageContents()
  {
    return pageContents;
  }

  public void setPageContents(List<Citation> pageContents)
  {
    this.pageContents = pageContents;
  }

  public int getResultSetSize()
  {
    return resultSetSize;
  }

  public void setResultSetSize(int resultSetSize)
  {
    this.resultSetSize = resultSetSize;
  }
  
  
}
