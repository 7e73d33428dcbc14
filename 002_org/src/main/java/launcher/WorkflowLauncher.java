/*
 * Launches a UIMA collection processing engine from a CPE descriptor. Its location comes from the
 * javaws.workflow.path system property, resolved to a URL by Resources. main strips a -rmi flag,
 * reads -debug, may redirect System.out, parses the descriptor, forces interactive deployment and
 * builds the launcher. Without -rmi the constructor starts processing at once; with -rmi the
 * launcher is registered with RmiServer, and startProcessing is not called here. The status
 * listener ends the JVM on abort or on completion.
 */
package launcher;

import d.D;

import java.io.IOException;
import java.io.PrintStream;
import java.net.URL;
import java.util.Arrays;

import org.apache.uima.UIMAFramework;
import org.apache.uima.cas.CAS;
import org.apache.uima.collection.CollectionProcessingEngine;
import org.apache.uima.collection.EntityProcessStatus;
import org.apache.uima.collection.StatusCallbackListener;
import org.apache.uima.collection.metadata.CpeConfiguration;
import org.apache.uima.collection.metadata.CpeDescription;
import org.apache.uima.collection.metadata.CpeDescriptorException;
import org.apache.uima.resource.ResourceInitializationException;
import org.apache.uima.resource.ResourceManager;
import org.apache.uima.util.InvalidXMLException;
import org.apache.uima.util.XMLInputSource;
import org.ixnomex.rmi.RmiServer;
import org.ixnomex.workflowui.Resources;
import org.xml.sax.SAXException;

/**
 * ストレージに格納されているワークフローを読み込み、システムの
 * 自動生成プログラムへ投げる処理
 *
 * ワークフローのファイルのパスはシステムプロパティから読み込み、
 * WorkflowLauncher classを起動する。
 */
public class WorkflowLauncher
{

    /**
     * Engine built in the constructor; startProcessing attaches a listener to it and runs it.
     */
    private CollectionProcessingEngine mCPE;


    /**
     * Holds the original standard output, so it stays reachable after main points System.out at
     * stderr.
     */
    public static PrintStream stdout = System.out;

    //----------------------------------------------------------------------------
    /**
     * @param args 起動時の引数
     */
    public static void main( String[] args )
    {
        System.err.println( Arrays.deepToString( args ) );
        boolean rmiControlled = false;
        // Length before stripping; a shorter array afterwards means -rmi was present. For example,
        // {"-rmi","-debug"} becomes {"-debug"} and sets rmiControlled.
        int la = args.length;
        args = checkOption( args, "-rmi" );
        if ( la != args.length )
            rmiControlled = true;

        // -debug counts only as the first remaining argument, which is checked after -rmi has been
        // removed from any position.
        if ( args.length > 0 && args[ 0 ].equals( "-debug" ) )
            D.d = true;
        else
            D.d = false;

        String stdoutReplace = System.getProperty( "javaws.stdout.replace" );
        // Redirection happens when the property is unset or "true" and the run is not under RMI
        // control; under RMI, System.out keeps going to standard output.
        if ( ( stdoutReplace == null || stdoutReplace.equals( "true" ) ) && ! rmiControlled ) {
            stdout = System.out;
            System.setOut( System.err );
        }


        WorkflowLauncher dl = null;

        System.err.println( Arrays.deepToString( args ) );

        String cpeDescriptorFileName = System.getProperty( "javaws.workflow.path" );
        URL url = Resources.getURL( cpeDescriptorFileName );
        System.err.println( cpeDescriptorFileName + " => " + url );

        CpeDescription cpeDesc;

        try {
            // URLを用い、XMLのワークフローを読み込み、CPE Descriptorに代入している。
            cpeDesc = UIMAFramework.getXMLParser().parseCpeDescription(
              new XMLInputSource( url )
            );

            CpeConfiguration cpeConfiguration = cpeDesc.getCpeConfiguration();

            // deployment属性値をinteractiveに設定している。
            cpeConfiguration.setDeployment( "interactive" );

            dl = new WorkflowLauncher( cpeDesc, ! rmiControlled );

            if (rmiControlled) {
                RmiServer.registerServer(dl);
                System.out.println( "RMI server ready." );
            }

        } catch(InvalidXMLException e) {
            e.printStackTrace();
        } catch(IOException e) {
            e.printStackTrace();
        } catch (ResourceInitializationException e) {
            e.printStackTrace();
        } catch (SAXException e) {
            e.printStackTrace();
        } catch (CpeDescriptorException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first occurrence of the flag and returns a new, shorter array. The same
     * array is returned when the flag is absent. For example, {"a","-rmi","b"} with "-rmi" yields
     * {"a","b"}.
     */
    private static String[] checkOption(String[] args, String optionFlag) {
        // the arguments are not sorted, so search them linearly
        int rmiIndex = Arrays.asList( args ).indexOf( optionFlag );
        if ( args.length > 0 && rmiIndex >= 0 ) {
            String [] argsNew = new String[ args.length - 1 ];
            int index = 0;
            for ( int i = 0; i < args.length; i ++ ) {
                if ( i != rmiIndex ) {
                    argsNew[ index ] = args[ i ];
                    index ++;
                }
            }
            return argsNew;
        }
        return args;
    }


    //----------------------------------------------------------------------------
    public WorkflowLauncher(CpeDescription cpeDesc, boolean startImmediately) throws SAXException, IOException, ResourceInitializationException {
        ResourceManager defaultResourceManager = Resources.getDefaultResourceManager();
        mCPE = UIMAFramework.produceCollectionProcessingEngine(
            cpeDesc,
            defaultResourceManager,
            null // no AE to CR mappings.
        );

        // aborted ends the JVM with status 1, collectionProcessComplete with status 0. The other
        // callbacks only log, and most of them only in debug mode.
        StatusCallbackListener listener = new StatusCallbackListener() {
            public void aborted() {
                // Index 1 of the current stack trace is the frame of this callback, because index
                // 0 is the getStackTrace call itself.
                if ( D.d ) {
                    System.err.println( "CPE aborted. "
                                        + Thread.currentThread().getStackTrace()[1] );
                }

                System.exit( 1 );
            }

            public void batchProcessComplete() {
                if ( D.d ) {
                    System.err.println( "CPE batch process completed. "
                                        + Thread.currentThread().getStackTrace()[1] );
                }
            }

            public void collectionProcessComplete() {
                if ( D.d ) {
                    System.err.println( "CPE collection process completed. "
                                        + Thread.currentThread().getStackTrace()[1] );
                }

                System.exit( 0 );
            }

            public void entityProcessComplete(CAS aCas, EntityProcessStatus aStatus) {
                if ( D.d ) {
                    System.err.println( "CPE entity process completed. "
                                        + Thread.currentThread().getStackTrace()[1] );
                }
            }

            // Logged whether or not debug mode is on.
            public void initializationComplete() {
                System.err.println( "workflow initialization completed." );
            }

            public void paused() {}

            public void resumed() {}

        };

        // When main has redirected System.out, this message goes to stderr.
        System.out.println( "System starting." );
        if ( startImmediately )
            this.startProcessing( listener );
    }


    /**
     * process() starts the engine, and status arrives through the listener. Each call adds one
     * more listener, and a ResourceInitializationException is rethrown unchecked.
     */
    public void startProcessing(StatusCallbackListener listener) {
        try {
            mCPE.addStatusCallbackListener(listener);
            mCPE.process();
        } catch (ResourceInitializationException e) {
            throw new RuntimeException( e );
        }
    }
}
