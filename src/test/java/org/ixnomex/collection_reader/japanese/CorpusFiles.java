package org.ixnomex.collection_reader.japanese;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.function.Function;
import java.util.stream.Collectors;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionReader;
import org.apache.uima.collection.CollectionReaderDescription;
import org.apache.uima.jcas.JCas;
import org.apache.uima.jcas.tcas.Annotation;
import org.apache.uima.util.CasCreationUtils;
import org.apache.uima.util.XMLInputSource;
import org.uimafit.util.JCasUtil;

/**
 * Test helper: writes a corpus file in the descriptors' default encoding (EUC-JP) and reads it with a
 * reader made from its descriptor, one CAS per document.
 */
class CorpusFiles {
	static List<JCas> read(String readerName, File directory, String corpusText) throws Exception {
		Files.write(new File(directory, "corpus.txt").toPath(), corpusText.getBytes(Charset.forName("EUC-JP")));
		return read(readerName, "Directory", directory.getPath());
	}

	/** Reads every document of a reader made from its descriptor with the given parameter settings. */
	static List<JCas> read(String readerName, String... nameValues) throws Exception {
		CollectionReaderDescription description = (CollectionReaderDescription) UIMAFramework.getXMLParser()
				.parseResourceSpecifier(new XMLInputSource(CorpusFiles.class.getResource(readerName + ".xml")));
		for (int i = 0; i < nameValues.length; i += 2) {
			description.getCollectionReaderMetaData().getConfigurationParameterSettings()
					.setParameterValue(nameValues[i], nameValues[i + 1]);
		}
		CollectionReader reader = UIMAFramework.produceCollectionReader(description);
		List<JCas> documents = new ArrayList<JCas>();
		while (reader.hasNext()) {
			CAS cas = CasCreationUtils.createCas(reader.getProcessingResourceMetaData());
			reader.getNext(cas);
			documents.add(cas.getJCas());
		}
		reader.close();
		return documents;
	}

	/** Each annotation of exactly the given class, in index order, as the function shows it. */
	static <T extends Annotation> List<String> show(JCas jcas, Class<T> type, Function<T, String> shown) {
		return JCasUtil.select(jcas, type).stream().filter(a -> a.getClass() == type).map(shown)
				.collect(Collectors.toList());
	}
}
