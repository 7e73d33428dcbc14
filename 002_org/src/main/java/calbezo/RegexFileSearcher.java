/*
 * Searches the files under a root directory for a regular expression and lists every match, with
 * surrounding context, in a result window. Clicking a match reopens its whole file in a viewer and
 * steps a search frame to that match. main builds the input form and, on each search click, builds
 * a decoder and a path filter and constructs RegexFileSearcher. The constructor collects files
 * with listFilesRecursively, decodes each with read and adds one LinkButton per match. The statics
 * rootDir and filterPattern are written by the form's listeners and read when a search starts.
 */
package calbezo;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Container;
import java.awt.FlowLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.nio.ByteBuffer;
import java.nio.CharBuffer;
import java.nio.channels.FileChannel;
import java.nio.charset.Charset;
import java.nio.charset.CharsetDecoder;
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
import javax.swing.JEditorPane;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JRadioButton;
import javax.swing.JScrollPane;
import javax.swing.JTextField;
import javax.swing.JTextPane;

import org.apache.commons.io.IOUtils;

import calbezo.gui.NavigationMenuPanel;
import calbezo.gui.SearchFrame;
import calbezo.gui.TestFrame;

public class RegexFileSearcher {
    /**
     * Replaced only when the directory chooser is approved; every later search starts here.
     */
    static File rootDir;
    /**
     * Recompiled on each key release in the filter field; the FileFilter built at search time
     * reads it for every file it tests.
     */
    static Pattern filterPattern;
    static {
	// register .txt files as text/html
	URLConnection.setFileNameMap(new TxtAsHtmlFileNameMap(URLConnection.getFileNameMap()));
	
	// Default root, shown in main's read-only field until a folder is chosen.
	rootDir = new File("\\\\corpus-host.example\\Corpus");
    }
    /**
     * Gives text/html for names ending in .txt (in any case) and asks the wrapped map for the others.
     */
    public static class TxtAsHtmlFileNameMap implements FileNameMap {
	/**
	 * Answers every name that does not end in .txt, so it must be non-null.
	 */
	private FileNameMap fileNameMap;
	public TxtAsHtmlFileNameMap(FileNameMap fileNameMap) {
	    this.fileNameMap = fileNameMap;
	}
	public String getContentTypeFor(String fileName) {
	    // Example: "NOTES.TXT" becomes "notes.txt" and gives text/html, while "a.txt.bak" goes to
	    // the wrapped map.
	    if(fileName.toLowerCase().endsWith(".txt"))
		return "text/html";
	    return fileNameMap.getContentTypeFor(fileName);
	}
    }
    /**
     * The & is replaced first so the entities made afterwards are not escaped again: "<" gives
     * "&lt;", not "&amp;lt;". Quotes are left as they are, so the result suits element text only.
     */
    private static String escapeHtml(CharSequence s) {
	return s.toString().replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }
    /**
     * Depth-first walk in child index order, so the output follows the layout order. Each
     * component with a public no-argument getText adds its text with html tags removed, then "<p>"
     * and blank lines. For the result panel, this yields one paragraph per match label.
     */
    public static void getTextRecursively(Component root, StringBuilder stringBuilder) {
	Method getTextMethod = null;
	try {
	    // getMethod finds public methods only, inherited ones included. A component without
	    // getText is not an error; only its children are visited.
	    getTextMethod = root.getClass().getMethod("getText", (Class<?>[])null);
	} catch(NoSuchMethodException nsme) {
	}
	try {
	    System.out.println("root = " + root + " " + Thread.currentThread().getStackTrace()[1]);
	    if(getTextMethod != null) {
		System.out.println(Thread.currentThread().getStackTrace()[1]);
		String text = (String)getTextMethod.invoke(root, (Object[])null);
		System.out.println("text = " + text + " " + Thread.currentThread().getStackTrace()[1]);
	    	// Example: "<html><b>x</b></html>" becomes "<b>x</b>", so all labels join into one
	    	// HTML document.
	    	text = text.replaceAll("\\<\\/?html\\>", "");
	    	stringBuilder.append(text);
		stringBuilder.append("<p>\n\n");
	    }

	    System.out.println(Thread.currentThread().getStackTrace()[1]);
	    if(root instanceof Container) {
		System.out.println("root = " + root + " " + Thread.currentThread().getStackTrace()[1]);
		Container container = (Container)root;
		for(int i = 0; i < container.getComponentCount(); i++) {
		    Component component = container.getComponent(i);
		    getTextRecursively(component, stringBuilder);
		}
	    }
	    return;
	} catch(InvocationTargetException ite) {
	    ite.printStackTrace();
	} catch(IllegalArgumentException iae) {
	    iae.printStackTrace();
	} catch(IllegalAccessException iae) {
	    iae.printStackTrace();
	}
	return;
    }
	    
        /**
         * One result row: an HTML label that opens its file at this match when clicked.
         */
        static class LinkButton extends JLabel {
	    File file;
	    /**
	     * 1-based position of this match among the file's matches.
	     */
	    int hitCount;
	    String pattern;
	    private CharBuffer charBuffer;
            public LinkButton(final File file, final int start, final int end, final int hitCount, String title, CharBuffer charBuffer, final String pattern, final CharsetDecoder decoder) {
		super(title);
		this.file = file;
		this.hitCount = hitCount;
		this.pattern = pattern;

                super.addMouseListener(new MouseAdapter() {
                    public void mouseClicked(MouseEvent me) {
                        super.mouseClicked(me);
			System.out.println(Thread.currentThread().getStackTrace()[1]);
		        // The file is read again at click time with the same decoder; if the read fails,
		        // the click does nothing.
		        JEditorPane editorPane = new JTextPane();
			editorPane.setContentType("text/html");
                        CharBuffer text = read(file, decoder);
                        if(text == null)
                            return;
                        // Escaping before wrapping in pre shows markup characters literally and
                        // keeps the line breaks.
                        editorPane.setText("<pre>" + escapeHtml(text) + "</pre>");
		    	NavigationMenuPanel navPanel = new NavigationMenuPanel(editorPane);
			SearchFrame searchFrame = new SearchFrame(new NavigationMenuPanel.OuterPanel(navPanel));
			// The pattern is set before any search call. Example: hitCount 3 gives one first
			// search plus two loop steps, three in all.
			searchFrame.setText(pattern);
			searchFrame.setSelected(true);
			// the first search shows the file's first hit (hitCount 1)
			searchFrame.searchNewText(true);
			// step forward to the clicked hit
			for(int i = 1; i < hitCount; i++)
			    searchFrame.searchNewText(true);
                    }
                });
            }
	}

        /**
         * Collects the files, builds the result frame and its save button, scans each file, then
         * packs so the frame sizes to the rows. It runs on the caller's thread, which is the event
         * thread when started from the search button.
         */
        public RegexFileSearcher(File rootDir, FileFilter fileFilter, final CharsetDecoder decoder, Pattern regexPattern) {
	    ArrayList<File> files = new ArrayList<File>();
            listFilesRecursively(rootDir, fileFilter, files);

            JPanel panel = new JPanel();

	    final JPanel mainPanel = new JPanel(new BorderLayout());

    	    panel.add(mainPanel, BorderLayout.CENTER);

	    JButton button = new JButton("保存");
	    final JScrollPane scrollPane = new JScrollPane(panel);
	    final SearchFrame frame = new SearchFrame(scrollPane);
	    // The text is gathered when the button is clicked, so the file holds whatever rows the
	    // panel has then.
	    button.addActionListener(new ActionListener() {
		public void actionPerformed(ActionEvent ae) {
	    	    final StringBuilder stringBuilder = new StringBuilder();
	    	    getTextRecursively(mainPanel, stringBuilder);
	            try {
	            	// A relative name, so it resolves against the working directory and is
	            	// overwritten by each save.
	            	File file = new File("検索結果リスト.html");
	            	FileOutputStream fileStream = new FileOutputStream(file);
		    	// Always written as UTF-8, whatever charset was used to decode the files.
		    	OutputStreamWriter writer = new OutputStreamWriter(fileStream, Charset.forName("utf-8").newEncoder());
	    		PrintWriter printWriter = new PrintWriter(new BufferedWriter(writer));
	    		printWriter.write(stringBuilder.toString());
	    		printWriter.flush();
	    		printWriter.close();
	            } catch(java.io.IOException ioe) {
	            	ioe.printStackTrace();
	            }
		}
	    });
	    frame.addToComponentTextSearchPanel(button);
	    // The layout is set before rows are added, giving one row per line.
	    BoxLayout boxLayout = new BoxLayout(mainPanel, BoxLayout.Y_AXIS);
    	    mainPanel.setLayout(boxLayout);
	    Matcher matcher;
            for(int i = 0; i < files.size(); i++) {
		File file = files.get(i);
		System.out.println("searching " + file.getAbsolutePath());
                CharBuffer charBuffer = read(file, decoder);
                if(charBuffer == null)
                    continue;
		int hitCount = 0;
                // Match positions are char indexes in the decoded text, not byte offsets in the
                // file.
                matcher = regexPattern.matcher(charBuffer);
                while(matcher.find()) {
		    hitCount++;
		    // up to 40 characters of context on each side of the hit
		    CharSequence preSequence = charBuffer.subSequence(matcher.start() - 40 >= 0 ? matcher.start() - 40 : 0, matcher.start());
		    // Example: a match at 10-15 in a 30-char buffer gives pre 0..10 and post 15..30. A
		    // match at 100-105 in 1000 chars gives 60..100 and 105..145.
		    CharSequence postSequence = charBuffer.subSequence(matcher.end(), matcher.end() + 40 < charBuffer.length() ? matcher.end() + 40 : charBuffer.length());
		    // The name, context and match are all escaped, so the only markup is the tags added
		    // here. Offsets show as, for example, "10-15".
		    String label = "<html><font color=blue><b>" + escapeHtml(file.getName()) + "</b></font>&nbsp;" + matcher.start() + "-" + matcher.end() + "&nbsp;" + escapeHtml(preSequence) + "<font color=red>" + escapeHtml(matcher.group()) + "</font>" + escapeHtml(postSequence) +"</html>";
		    // hitCount is already incremented, so the first match gets 1.
		    mainPanel.add(new LinkButton(file, matcher.start(), matcher.end(), hitCount, label, charBuffer, regexPattern.pattern(), decoder));
                }
		System.out.println("hitCount = " + hitCount + " " + Thread.currentThread().getStackTrace()[1]);
		System.out.println("charBuffer.length() = " + charBuffer.length() + " " + Thread.currentThread().getStackTrace()[1]);
		// Chars per hit; with no hits, the double division gives Infinity rather than throwing.
		System.out.println("hit rate: " + (double)charBuffer.length() / hitCount);
            }
	    frame.pack();
        }

        /**
         * Reads the whole file into one heap buffer sized from the channel and decodes it in one
         * call. On any IOException it prints the trace and returns null, which callers treat as
         * "skip this file".
         */
        public static CharBuffer read(File f, CharsetDecoder decoder) {
            FileInputStream fs = null;
            try {
                fs = new FileInputStream(f);
                FileChannel fc = fs.getChannel();
                ByteBuffer bb = ByteBuffer.allocate((int)fc.size());
                fc.read(bb);
                // clear resets position to 0 and limit to capacity, so decode sees the bytes from
                // the start.
                bb.clear();

                CharBuffer cb= decoder.decode(bb);
		return cb;
            } catch(IOException e) {
                e.printStackTrace();
		return null;
            } finally {
                // closeQuietly accepts the null left by a failed open.
                IOUtils.closeQuietly(fs);
            }
        }

        /**
         * Directories are always entered. A null from listFiles, for a non-directory or an I/O
         * error, ends that branch quietly. Entries are appended in listFiles order.
         */
        public static void listFilesRecursively(File rootDir, FileFilter fileFilter, List<File> storedFiles) {
            File[] files = rootDir.listFiles();
            if(files == null) return;
	    for(int i = 0; i < files.length; i++) {
		File file = files[i];
                // The filter sees files only; every directory is entered.
                if(fileFilter != null && !file.isDirectory() && !fileFilter.accept(file))
                    continue;
                if(file.isDirectory())
                    listFilesRecursively(file, fileFilter, storedFiles);
                else
                    storedFiles.add(file);
            }
        }

	/**
	 * Builds and shows the form only; nothing is searched until the search button is clicked.
	 */
	public static void main(String[] args) {
            JPanel panel = new JPanel();
	    BoxLayout boxLayout = new BoxLayout(panel, BoxLayout.Y_AXIS);
            panel.setLayout(boxLayout);
	    JPanel regexPanel = new JPanel(new FlowLayout());
	    final JTextField regex = new JTextField(40);
	    regexPanel.add(regex);
      	    panel.add(regexPanel);

	    final JPanel dirPanel = new JPanel(new FlowLayout());
	    // The order of panel.add calls sets the vertical order, so this label sits above dirPanel.
	    panel.add(new JLabel("検索対象のルートディレクトリ："));
	    final JTextField rootTextField = new JTextField(40);
	    rootTextField.setEditable(false);
	    rootTextField.setText(rootDir.getAbsolutePath());
	    dirPanel.add(rootTextField);
	    JButton dirButton = new JButton("参照...");
	    dirPanel.add(dirButton);
	    dirButton.addActionListener(new ActionListener() {
	    	public void actionPerformed(ActionEvent ae) {
		    // The chooser opens at the current root.
		    JFileChooser fileChooser = new JFileChooser(rootDir);
		    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
		    int val = fileChooser.showOpenDialog(dirPanel);
		    if(val == JFileChooser.APPROVE_OPTION) {
		    	// Cancel leaves rootDir and the field unchanged.
		    	rootDir = fileChooser.getSelectedFile();
		 	rootTextField.setText(rootDir.getAbsolutePath());
		    }
		}
	    });
	    panel.add(dirPanel);

	    JPanel fileFilterPanel = new JPanel(new FlowLayout());
	    panel.add(new JLabel("検索対象ファイルの絶対パス名と比較する正規表現："));
            final JTextField fileFilter = new JTextField(40);
            // find means the pattern may match anywhere in the absolute path. Example: a path
            // containing "UTF-8\x.txt" is accepted, while a path ending "data\x.txt" is rejected.
            fileFilter.setText("UTF-8.+\\.(txt|TXT)$");
	    // Compiled at startup so the filter is valid before any key is pressed.
	    filterPattern = Pattern.compile(fileFilter.getText());
	    fileFilter.addKeyListener(new KeyAdapter() {
                public void keyReleased(KeyEvent ke) {
		    System.out.println("pattern set to: " + fileFilter.getText());
                    // A half-typed invalid pattern is ignored here and
                    // filterPattern keeps its previous value.
                    try {
                        filterPattern = Pattern.compile(fileFilter.getText());
                    } catch(PatternSyntaxException pse) {
                    }
                }
            });
	    fileFilterPanel.add(fileFilter);
	    panel.add(fileFilterPanel);

	    // No button starts selected, so a search is refused until one is chosen.
	    final JRadioButton radioButtonUTF8 = new JRadioButton("utf-8");
	    final JRadioButton radioButtonGB2312 = new JRadioButton("GB2312");
	    final JRadioButton radioButtonGB18030 = new JRadioButton("GB18030");
	    final ButtonGroup buttonGroup = new ButtonGroup();
	    buttonGroup.add(radioButtonUTF8);
	    buttonGroup.add(radioButtonGB2312);
	    buttonGroup.add(radioButtonGB18030);
	    regexPanel.add(radioButtonUTF8);
	    regexPanel.add(radioButtonGB2312);
	    regexPanel.add(radioButtonGB18030);

            JButton button = new JButton("検索");
	    button.addActionListener(new ActionListener() {
                public void actionPerformed(ActionEvent ae) {
		    AbstractButton abstractButton = null;
		    // ButtonGroup allows at most one selection, so the first selected button found is the
		    // choice.
		    Enumeration<AbstractButton> buttonEnum = buttonGroup.getElements();
		    while(buttonEnum.hasMoreElements()) {
		    	AbstractButton button = buttonEnum.nextElement();
			if(button.isSelected()) {
			    abstractButton = button;
			    break;
			}
		    }
		    if(abstractButton == null) {
			JOptionPane.showMessageDialog((Component)ae.getSource(), "文字コードを選択してください。");
			return;
		    }
		    System.out.println("decoding: " + abstractButton.getText());
		    // the selected radio button's label is the charset name
		    CharsetDecoder decoder = Charset.forName(abstractButton.getText()).newDecoder();
		    // REPLACE turns bad bytes into replacement characters instead of failing, so a wrong
		    // charset still gives output.
		    decoder.onMalformedInput(CodingErrorAction.REPLACE);
		    decoder.onUnmappableCharacter(CodingErrorAction.REPLACE);
	            new RegexFileSearcher(rootDir, 
                        new FileFilter() {
                              // The filter reads filterPattern at each call and tests it against
                              // the absolute path.
                              public final boolean accept(File f) {
				  String path = f.getAbsolutePath();
				  if (filterPattern.matcher(path).find())
                                      return true;
                                  return false;
                              }
                              },
                         decoder
			 , Pattern.compile(regex.getText()));
                 }
            });
	    regexPanel.add(button);
            
	    panel.add(new JLabel("検索に使う正規表現："));
            // Adding regexPanel again moves it to the end of panel, below this label.
            panel.add(regexPanel);
	    new TestFrame(panel);
        }
}
