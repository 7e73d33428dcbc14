/*
 * Re-encodes text files in place: the constructor collects every file under a root directory that
 * the filter accepts, decodes each fully into memory with the given decoder, then deletes and
 * recreates it and writes the text back through the given encoder. main builds a Swing form for a
 * root directory, a path regex and a source charset. Listeners share the static rootDir and
 * filterPattern. The search button reads both, then runs the whole conversion synchronously on the
 * event thread, always encoding to UTF-8.
 */
package calbezo;

import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.CodingErrorAction;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.regex.PatternSyntaxException;

import javax.swing.AbstractButton;
import javax.swing.BoxLayout;
import javax.swing.ButtonGroup;
import javax.swing.JButton;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JTextField;

import calbezo.gui.TestFrame;

/**
 * Re-encodes every file under a root directory whose absolute path matches a filter.
 */
public class FileEncodingConverter {

	public FileEncodingConverter(File rootDir, FileFilter filter,
			CharsetDecoder in, CharsetEncoder out) {

		// Collecting all paths before converting means the walk is finished before any file is
		// rewritten.
		ArrayList<File> files = new ArrayList<File>();
		listFilesRecursively(rootDir, filter, files);

		for (int j = 0; j < files.size(); j++) {
			File file = files.get(j);
			System.out.println("converting " + file.getAbsolutePath());
			try {
				CharBuffer in_data = read(file, in);
				// The file must be fully read into in_data before it is deleted. Moving the read
				// after the delete would lose the content, and a file that could not be read stays.
				if (in_data == null)
					continue;
				file.delete();
				file.createNewFile();
				FileOutputStream out_file = new FileOutputStream(file);
				FileChannel out_ch = out_file.getChannel();
				// One encoder serves every file; the whole-buffer encode call resets it each time,
				// and its result is ready to write from position 0 to its limit.
				ByteBuffer data_out = out.encode(in_data);
				out_ch.write(data_out);
				out_file.flush();
				out_file.close();

			} catch (IOException ioe) {
				ioe.printStackTrace();
			}
		}
	}

	/**
	 * Returns the whole file decoded, or null after printing the stack trace on any IOException,
	 * including the CharacterCodingException a decoder set to report errors throws. The
	 * constructor skips null results.
	 */
	public static CharBuffer read(File file, CharsetDecoder encoding) {
		FileInputStream in;
		try {
			in = new FileInputStream(file);
			FileChannel fcin = in.getChannel();
			// The buffer is sized to the channel's length so one buffer holds the entire file.
			ByteBuffer bbin = ByteBuffer.allocate((int) fcin.size());
			fcin.read(bbin);
			// clear sets position to 0 and limit to capacity; since capacity equals the file size,
			// decode sees exactly the bytes read.
			bbin.clear();
			CharBuffer in_data = encoding.decode(bbin);
			in.close();

			return in_data;
		} catch (IOException e) {
			e.printStackTrace();
		}

		return null;
	}

	/**
	 * Depth-first walk that appends accepted files to storedFiles. Directories are always
	 * descended, whatever the filter says; the filter is only applied to plain files.
	 */
	public static void listFilesRecursively(File parentDir,
			FileFilter filter, List<File> storedFiles) {
		File[] fileList = parentDir.listFiles();
		for (int i = 0; i < fileList.length; i++) {
			File f = fileList[i];
			if (f.isDirectory()) {
				listFilesRecursively(f, filter, storedFiles);
			} else {
				if (filter.accept(f))
					storedFiles.add(f);
			}
		}
	}

	/**
	 * Default root; the directory chooser replaces it, and the search handler reads it at click
	 * time, so the latest choice is used.
	 */
	static File rootDir = new File("\\\\fileserver.example\\Corpus");
	static Pattern filterPattern;

	public static void main(String[] args) {

		JPanel panel = new JPanel();
		BoxLayout bxl = new BoxLayout(panel, BoxLayout.Y_AXIS);
		panel.setLayout(bxl);

		JPanel regexPanel = new JPanel(new FlowLayout());
		final JTextField regexField = new JTextField(40);
		regexPanel.add(regexField);

		panel.add(regexPanel);

		final JPanel dirPanel = new JPanel(new FlowLayout());
		panel.add(new JLabel("\u691c\u7d22\u5bfe\u8c61\u306e\u30eb\u30fc\u30c8\u30c7\u30a3\u30ec\u30af\u30c8\u30ea\uff1a"));

		final JTextField rootDirField = new JTextField(40);
		rootDirField.setEditable(false);
		rootDirField.setText(rootDir.getAbsolutePath());
		dirPanel.add(rootDirField);
		final JButton dirButton = new JButton("\u53c2\u7167...");
		dirPanel.add(dirButton);
		dirButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				JFileChooser fc = new JFileChooser(rootDir);
				fc
						.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
				if (fc.showOpenDialog(dirPanel) == JFileChooser.APPROVE_OPTION) {
					rootDir = fc.getSelectedFile();
					rootDirField.setText(rootDir.getAbsolutePath());
				}
			}
		});
		panel.add(dirPanel);

		JPanel fileFilterPanel = new JPanel(new FlowLayout());

		panel.add(new JLabel("\u691c\u7d22\u5bfe\u8c61\u30d5\u30a1\u30a4\u30eb\u306e\u7d76\u5bfe\u30d1\u30b9\u540d\u3068\u6bd4\u8f03\u3059\u308b\u6b63\u898f\u8868\u73fe\uff1a"));

		final JTextField filterField = new JTextField(40);
		filterField.setText("UTF-8.+\\.(txt|TXT)$");
		fileFilterPanel.add(filterField);
		// Compiled once here so filterPattern is set before any key is typed.
		filterPattern = Pattern.compile(filterField.getText());

		filterField.addKeyListener(new KeyAdapter() {
			@Override
			public void keyReleased(KeyEvent e) {
				System.out.println("pattern set to: " + filterField.getText());
				try {
					filterPattern = Pattern.compile(filterField.getText());
				} catch (PatternSyntaxException pse) {
					System.out.println(pse.getMessage());
					filterPattern = null;
				}
			}
		});
		panel.add(fileFilterPanel);

		JRadioButton radioButtonUTF8 = new JRadioButton("utf-8");
		JRadioButton radioButtonGB2312 = new JRadioButton("GB2312");
		JRadioButton radioButtonGB18030 = new JRadioButton("GB18030");
		final ButtonGroup buttonGroup = new ButtonGroup();
		buttonGroup.add(radioButtonUTF8);
		buttonGroup.add(radioButtonGB2312);
		buttonGroup.add(radioButtonGB18030);
		regexPanel.add(radioButtonUTF8);
		regexPanel.add(radioButtonGB2312);
		regexPanel.add(radioButtonGB18030);

		JButton searchButton = new JButton("\u691c\u7d22");
		searchButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {

				// A ButtonGroup lets at most one button be selected, and none is selected at
				// start, so decodingButton stays null until the user picks a charset.
				AbstractButton decodingButton = null;
				Enumeration<AbstractButton> allButtons = buttonGroup
						.getElements();
				while (allButtons.hasMoreElements()) {
					AbstractButton button = allButtons.nextElement();
					if (button.isSelected()) {
						decodingButton = button;
						break;
					}
				}
				// Nothing is converted until a charset is picked and the filter is a valid pattern.
				if (decodingButton == null || filterPattern == null)
					return;

				System.out.println("decoding: " + decodingButton.getText());
				// The button label doubles as the charset name passed to Charset.forName.
				CharsetDecoder decoder = Charset.forName(
						decodingButton.getText()).newDecoder();
				// With REPLACE, bad or unmappable bytes become replacement characters instead of
				// failing, so read no longer returns null for them.
				decoder.onMalformedInput(CodingErrorAction.REPLACE);
				decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);

				new FileEncodingConverter(rootDir, new FileFilter() {

					@Override
					public boolean accept(File pathname) {
						String absolutePath = pathname.getAbsolutePath();
						Matcher m = filterPattern.matcher(absolutePath);
						// find matches anywhere in the path: with the default pattern, a path
						// ending in UTF-8\a.txt is accepted ("UTF-8", then ".+" takes "\a", then
						// ".txt" at the end), while a path ending in data\a.txt is not.
						if (m.find()) {
							return true;
						}
						return false;
					}
				}, decoder, Charset.forName(
						"utf-8").newEncoder());

			}
		});
		regexPanel.add(searchButton);

		panel.add(new JLabel("\u691c\u7d22\u306b\u4f7f\u3046\u6b63\u898f\u8868\u73fe\uff1a"));

		panel.add(regexPanel);

		new TestFrame(panel);

	}
}
