/*
 * Starts a second JVM that runs the class UCLoader, using this runtime's java binary and class
 * path, and can mirror the child's output in a Swing console window. launchUCLoader builds the
 * command line and starts the process. A thread copies stderr into the console, while the calling
 * thread reads stdout line by line until the child prints SYSTEM_STARTING. At that point it may
 * close the window and hand the rest of stdout to another thread. The caller receives the process
 * and frame as a pair, or null if the process could not be started.
 */
package org.ixnomex;

import java.awt.BorderLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.AbstractMap;
import java.util.ArrayList;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JFrame;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;


public class UCLoaderLauncher {
    
    public static void main(String[] args) {
        // Passing null for both arrays selects the default heap flags and no program arguments;
        // closeConsole is false, so the window stays open after startup.
        launchUCLoader(null,null, false, true);
        
    }
    
    public static AbstractMap.SimpleEntry<Process, JFrame> launchUCLoader(String[] vmargs, String[] args) {
        // This convenience form closes the console once the child reports it is starting, and
        // keeps reading stdout afterwards.
        return launchUCLoader(vmargs, args, true, true);
    }
    
    public static AbstractMap.SimpleEntry<Process, JFrame> launchUCLoader(String[] vmargs, String[] args, final boolean closeConsole, final boolean consumeStdout) {
        return launchUCLoader( vmargs, args, closeConsole,  consumeStdout, true);
    }
    
    public static AbstractMap.SimpleEntry<Process, JFrame> launchUCLoader(String[] vmargs, String[] args, final boolean closeConsole, final boolean consumeStdout, final boolean showConsole) {
	String propertyJavaVersion = System.getProperty("java.version"); 
	// A runtime older than 17 shows a dialog and ends this JVM before a child is started.
	if (Runtime.version().feature() < 17) {
	    JOptionPane.showConfirmDialog(null, "<html>U-Compare requires <b>Java 17</b> or newer but you tried to launch with <b>" + propertyJavaVersion +"</b>." + " Please launch with proper version of Java.</html>", "Please launch with Java 17", JOptionPane.DEFAULT_OPTION);
	    System.exit(0);
	}
	
	
        String propertyJavaHome = System.getProperty("java.home");
        
        String javaCmd = propertyJavaHome + File.separator + "bin" + File.separator + "java";
        try {
            
            ArrayList<String> commandList = new ArrayList<String>();
            commandList.add(javaCmd);
            commandList.add("-cp");
            commandList.add(System.getProperty("java.class.path"));
            // Caller-supplied vmargs replace the default heap sizes entirely, so an empty array
            // starts the child with no -Xms or -Xmx at all.
            if (vmargs != null) {
                for (int i=0; i<vmargs.length; i++) {
                    commandList.add(vmargs[i]);
                }
            } else {
                commandList.add("-Xms500m");
                commandList.add("-Xmx800m");
            }
            
            // JVM options must come before the main class name, and everything after it is passed
            // to UCLoader as program arguments.
            commandList.add("UCLoader");
            if (args != null) {
                for (String arg : args) {
                    commandList.add(arg);
                }
            }

            // An IOException from starting the process skips all console setup and goes to the
            // outer catch, which returns null.
            final Process process = Runtime.getRuntime().exec(commandList.toArray(new String[0]));
            final InputStream inputStream = process.getInputStream();
            final InputStream errorStream = process.getErrorStream();
            
            final JFrame frame;
	    final JTextArea textArea;
	    
       	    if (!showConsole) {
       		frame = null;
       		textArea = null;
       	    } else {
	   	    frame = new JFrame("U-Compare Console");
		    // The overrides move the caret to the end after every update, so the scroll pane
		    // follows the newest output. The initial text shows the command in ArrayList form,
		    // such as "[.../bin/java, -cp, ...]".
		    textArea = new JTextArea("Starting U-Compare by \"" + commandList + "\" ...", 10,50) {
			
			
			public void append(String str) {
			    super.append(str);
			    setCaretPosition(getDocument().getLength());
			}
			
			public void setText(String t) {
			    super.setText(t);
			    setCaretPosition(getDocument().getLength());
			}
		    };
		    
		    textArea.setLineWrap(true);
		    
		    frame.getContentPane().setLayout(new BorderLayout());
		    
		    frame.getContentPane().add(new JScrollPane(textArea, JScrollPane.VERTICAL_SCROLLBAR_ALWAYS,JScrollPane.HORIZONTAL_SCROLLBAR_NEVER), BorderLayout.CENTER);
		    
		    JButton clearConsoleButton = new JButton("Clear Console");
		    
		   
		    clearConsoleButton.addActionListener(new ActionListener() {
			    
			    @Override
			    public void actionPerformed(ActionEvent e) {
				textArea.setText("");
			    }
			});
		    
		    final JCheckBox wrapLineCheckBox = new JCheckBox("wrap line", true);
		    wrapLineCheckBox.addActionListener(new ActionListener() {
			    @Override
			    public void actionPerformed(ActionEvent e) {
				textArea.setLineWrap(wrapLineCheckBox.isSelected());
			    }
			});
		    
		    JPanel southPanel = new JPanel();
		    southPanel.add(clearConsoleButton);
		    southPanel.add(wrapLineCheckBox);
		    frame.getContentPane().add(southPanel,BorderLayout.SOUTH);
		    frame.pack();
		    frame.setSize(600,400);
		    frame.setVisible(true);
	    
            }
	    //error stream
	    new Thread(){
		public void run() {
		    
		    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(errorStream));
		    
		    String line;
	    
		    try {
			while ((line = bufferedReader.readLine()) != null) {
			    // Each stderr line rewrites the whole text with a newline prepended, so output
			    // follows the starting message on separate lines.
			    if (textArea != null) textArea.setText(textArea.getText() + "\n" + line);
			}
		    } catch (IOException e) {
			e.printStackTrace();
		    }
		}
	    }.start();
		
	    
	    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            String line;
            //wait till "System starting." comes from the started process
            try {
                // The caller blocks here until the marker arrives or stdout ends; if the child
                // exits without printing it, readLine returns null and the pair is still returned.
                while((line = bufferedReader.readLine())!=null) {
		    
                    if (textArea != null) { textArea.setText(textArea.getText() + "\n" + line);}
                    // The comparison is exact, so the marker line must carry no extra spaces or
                    // prefix.
                    if (line.equals(SYSTEM_STARTING)) {
			if (closeConsole && frame != null) {
			    frame.setVisible(false);
			    frame.dispose();
			}
			
			// Reading moves to a background thread so that launchUCLoader can return while the
			// child keeps writing to stdout.
			if (consumeStdout) {
			    new Thread(){
				public void run() {
				    
				    BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
				    
				    String line;
				    
				    try {
					while ((line = bufferedReader.readLine()) != null) {
					    if (textArea != null) {textArea.setText(textArea.getText() + "\n" + line);}
					}
				    } catch (IOException e) {
					e.printStackTrace();
				    }
				}
			    }.start();
			}
			break;
		    }
                    // Index 1 of the stack trace is this method's own frame, so each echoed
                    // pre-start line is tagged with its source location here.
                    System.out.println("line = "+line+" "+Thread.currentThread().getStackTrace()[1]);
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
	    
	    
	    // The waiter thread is created only when a console exists; with showConsole false, nothing
	    // here watches the process after startup.
	    if(frame != null) {
		new Thread(new ProcessWaiter(process, frame)).start();
	    }
	    
    	    return new AbstractMap.SimpleEntry<Process, JFrame>(process, frame);
        } catch(IOException e) {
            e.printStackTrace();
	    return null;
        }
    }

    /**
     * The child must print this text as a complete stdout line for the launcher to consider
     * startup finished.
     */
    public static final String SYSTEM_STARTING = "System starting.";
    
    
}
