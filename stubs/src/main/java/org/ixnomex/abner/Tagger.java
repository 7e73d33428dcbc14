package org.ixnomex.abner;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Stand-in for the ABNER biomedical named entity tagger (outside code no registry serves): only the
 * members the ABNER annotator calls. Instead of a trained CRF, its model is an entity dictionary,
 * one "type TAB name" line each (types protein, DNA, RNA, cell_line, cell_type; "#" starts a
 * comment). A sentence is tagged by the longest dictionary match at each token, then by two rules:
 * a word of letters and digits (p53, IL-2) is a protein, and a following head word (gene, promoter,
 * mRNA, ...) joins the entity and gives it the head's type.
 */
public class Tagger {

	/** A word with inner hyphens or dots, or one other character. */
	private static final Pattern TOKEN_PATTERN = Pattern.compile("[\\p{L}\\p{N}]+(?:[-.][\\p{L}\\p{N}]+)*|\\S");

	private static final Pattern SYMBOL_PATTERN = Pattern.compile("(?=.*\\p{L})(?=.*\\p{N})[\\p{L}\\p{N}-]+");

	private static final Map<String, String> HEAD_WORD_TYPES = new HashMap<String, String>();
	static {
		for (String head : new String[] { "gene", "genes", "promoter", "enhancer", "locus" })
			HEAD_WORD_TYPES.put(head, "DNA");
		for (String head : new String[] { "mRNA", "mRNAs", "transcript", "transcripts" })
			HEAD_WORD_TYPES.put(head, "RNA");
		for (String head : new String[] { "protein", "proteins", "receptor", "kinase" })
			HEAD_WORD_TYPES.put(head, "protein");
	}

	/** Dictionary names as lower-case token sequences joined by spaces, to their type. */
	private final Map<String, String> dictionary = new HashMap<String, String>();

	private int longestName = 1;

	private boolean tokenization = true;

	public Tagger(File modelFile) {
		this(open(modelFile));
	}

	public Tagger(InputStream model) {
		try (BufferedReader reader = new BufferedReader(new InputStreamReader(model, StandardCharsets.UTF_8))) {
			for (String line; (line = reader.readLine()) != null;) {
				String[] fields = line.split("\t");
				if (line.startsWith("#") || fields.length < 2)
					continue;
				List<String> tokens = tokenize(fields[1].toLowerCase(), true);
				dictionary.put(String.join(" ", tokens), fields[0]);
				longestName = Math.max(longestName, tokens.size());
			}
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	private static InputStream open(File modelFile) {
		try {
			return new FileInputStream(modelFile);
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
	}

	/** With tokenization on, punctuation is split from words; off, the text is split at whitespace alone. */
	public void setTokenization(boolean tokenization) {
		this.tokenization = tokenization;
	}

	/** The entities of the text in order: [0] their tokens joined by spaces, [1] their types. */
	public String[][] getEntities(String text) {
		List<String> tokens = tokenize(text, tokenization);
		List<String> names = new ArrayList<String>();
		List<String> types = new ArrayList<String>();
		for (int i = 0; i < tokens.size();) {
			int end = i;
			String type = null;
			for (int j = Math.min(tokens.size(), i + longestName); j > i && type == null; j--) {
				type = dictionary.get(String.join(" ", tokens.subList(i, j)).toLowerCase());
				end = j;
			}
			if (type == null && SYMBOL_PATTERN.matcher(tokens.get(i)).matches()) {
				type = "protein";
				end = i + 1;
			}
			if (type == null) {
				i++;
				continue;
			}
			if (end < tokens.size() && HEAD_WORD_TYPES.containsKey(tokens.get(end)))
				type = HEAD_WORD_TYPES.get(tokens.get(end++));
			names.add(String.join(" ", tokens.subList(i, end)));
			types.add(type);
			i = end;
		}
		return new String[][] { names.toArray(new String[0]), types.toArray(new String[0]) };
	}

	private static List<String> tokenize(String text, boolean splitPunctuation) {
		List<String> tokens = new ArrayList<String>();
		Matcher matcher = (splitPunctuation ? TOKEN_PATTERN : Pattern.compile("\\S+")).matcher(text);
		while (matcher.find())
			tokens.add(matcher.group());
		return tokens;
	}
}
