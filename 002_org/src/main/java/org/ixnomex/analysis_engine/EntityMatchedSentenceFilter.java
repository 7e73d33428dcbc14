package org.ixnomex.analysis_engine;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.TreeSet;

import org.apache.uima.analysis_component.JCasAnnotator_ImplBase;
import org.apache.uima.analysis_engine.AnalysisEngineProcessException;
import org.apache.uima.cas.FSIterator;
import org.apache.uima.cas.Type;
import org.apache.uima.cas.TypeSystem;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.ixnomex.cas_consumer.BIOWriterCasConsumer;
import org.ixnomex.shared.semantic.NamedEntity;
import org.ixnomex.shared.semantic.bio.Protein;
import org.ixnomex.shared.syntactic.Sentence;

public class EntityMatchedSentenceFilter extends JCasAnnotator_ImplBase{
	public void process(JCas aCAS) throws AnalysisEngineProcessException {

		TypeSystem ts = aCAS.getTypeSystem();

		// Orders by begin ascending, then by end descending, so two annotations with the same span
		// compare as equal and only one of them can sit in a set using this comparator.
		Comparator<Annotation> comp = new Comparator<Annotation>() {
			public int compare(Annotation o1, Annotation o2) {

				// start end order
				int diff = o1.getBegin() - o2.getBegin();
				if (diff != 0)
					return diff;

				// java specification requires consistent with equals so we need this.
				return o2.getEnd() - o1.getEnd();

			}
		};

		Type givenType = ts.getType(Protein.class.getName());

		TreeSet<Annotation> allSentences = new TreeSet<Annotation>(
				new Comparator<Annotation>() {
					public int compare(Annotation o1, Annotation o2) {

						// start end order
						int diff = o1.getBegin() - o2.getBegin();
						if (diff != 0)
							return diff;

						// java specification requires consistent with equals so we need this.
						diff = o2.getEnd() - o1.getEnd();
						if (diff != 0)
							return diff;

						// Equal spans are ordered by hash code, so distinct annotations sharing a
						// span can all be kept here.
						return o2.hashCode() - o1.hashCode();
					}
				});

		ArrayList<NamedEntity> entitiesTobeRemoved = new ArrayList<NamedEntity>();

		TreeSet<Annotation> sentnumberSet = new TreeSet<Annotation>(
				comp);

		TreeSet<Annotation> duplicateSpans = new TreeSet<Annotation>(
				comp);

		FSIterator it = aCAS.getFSIndexRepository().getAllIndexedFS(
				givenType);

		while (it.hasNext()) {

			Annotation fs = (Annotation) it.next();

			// if success, then we are good have made sure that different type has identity equality for start and begin point
			if (duplicateSpans.contains(fs) || !sentnumberSet.add(fs)) {

				//we also add to all sentences
				allSentences.add(fs);

				// The comparator treats equal spans as equal, so floor returns the Protein still
				// stored with this span, if any.
				Annotation floor = sentnumberSet.floor(fs);

				// The span is remembered, so a further Protein with the same span is also dropped.
				if (floor != null && comp.compare(floor, fs) == 0) {
					sentnumberSet.remove(floor);
					allSentences.add(floor);
				}
				duplicateSpans.add(fs);

				// Only the later duplicate leaves the indexes; the first one stays indexed. The
				// cast requires every Protein to be a NamedEntity.
				entitiesTobeRemoved.add((NamedEntity)fs);
			}
		}

		//We are doing the removal here because we are going modify the index we are iterating over which will cause ConcurrentModificationException.
		for(int i=0; i<entitiesTobeRemoved.size(); i++)
		{
			entitiesTobeRemoved.get(i).removeFromIndexes();
		}

		// here we filter out the sentences using the sentnumberSet
		ArrayList<Sentence> sentencesTobeRemoved = new ArrayList<Sentence>();

		Type sentenceType = ts.getType(Sentence.class.getName() );

		//We are now iterating over the sentences in the document and trying to figure out whether they have some relevant entity on them
		FSIterator sitr = aCAS.getFSIndexRepository().getAllIndexedFS(
				sentenceType);

		outter: while (sitr.hasNext()) {

			Sentence sentence = (Sentence) sitr.next();

			boolean sentenceToBeRemoved = false;

			// A sentence is dropped when it holds any Protein whose span stayed unique, as judged
			// by BIOWriterCasConsumer.inside.
			for (Annotation genPosBioEntity : sentnumberSet) {

				if (BIOWriterCasConsumer.inside(sentence, genPosBioEntity)) {

					sentencesTobeRemoved.add(sentence);

					sentenceToBeRemoved = true;
					break;
				}
			}

			if(!sentenceToBeRemoved)
			{
				boolean relevantEntitiesExist=false;
				for (Annotation  entity : allSentences) {

					if (BIOWriterCasConsumer.inside(sentence, entity)) {

						relevantEntitiesExist=true;
						break;
					}
				}
				if(!relevantEntitiesExist)
				{
					sentencesTobeRemoved.add(sentence);
				}
			}

		}

		//We are doing the removal here because we are going modify the index we are iterating over which will cause ConcurrentModificationException.
		for(int i=0; i<sentencesTobeRemoved.size(); i++)
		{
			sentencesTobeRemoved.get(i).removeFromIndexes();
		}
		

	}
}
