package calbezo.gui;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsDevice;
import java.awt.GraphicsEnvironment;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.List;

import javax.swing.BoxLayout;
import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Shows the given components in an inner panel, optionally with a ComponentTextSearchPanel along
 * the south edge, and sizes the frame to fit the usable area of the screen.
 */
public class TestFrame extends JFrame
{
    private JPanel innerPanel = new JPanel();
    private ComponentTextSearchPanel componentTextSearchPanel;

    /**
     * Contruct the frame from a list of JComponents
     * @param cs
     */
    public TestFrame( List<JComponent> cs )
    {
        this( cs.toArray( new JComponent[0] ) );
    }

    /**
     * Constructs a frame with the specified title from a list of JComponents
     * @param title
     * @param cs
     */
    public TestFrame( String title, List<JComponent> cs )
    {
        this( title, false, cs.toArray( new JComponent[0] ) );
    }

    /**
     * Construct a frame from the specified Component
     * @param c A component, which is cast as a JComponent
     */
    public TestFrame( Component c )
    {
        this( (JComponent) c );
    }

    /**
     * Construct a frame from the specified component
     * @param c
     */
    public TestFrame( JComponent c )
    {
        this( new JComponent[] { c } );
    }

    /**
     * Constructs a frame with the specified title from a component
     * @param title
     * @param c
     */
    public TestFrame( String title, JComponent c )
    {
        this( title, false, c );
    }

    /**
     * Construct a frame from the specified list of components
     * @param cs
     */
    public TestFrame( JComponent ... cs )
    {
        this( "Test Frame", false, cs );
    }

    /**
     * Generate a TestFrame with the specified title containing the list of components.
     * It is also possible to create a ComponentTextSearchPanel in the south edge area of the window.
     *
     * @param title title of the window
     * @param addSearchPanel adds a ComponentTextSearchPanel in the southern area if true.
     * @param cs
     */
    public TestFrame( String title, boolean addSearchPanel, JComponent ... cs )
    {
        // Integer.MIN_VALUE is the sentinel for "no axis given", which lets the layout be chosen
        // from the number of components.
        this( title, Integer.MIN_VALUE, addSearchPanel, cs );
    }

    /**
     * Gets ComponentTextSearchPanel used in this window.
     * This object won't be generated if the value of 'addSearchPanel' is false.
     *
     * @return ComponentTextSearchPanel object
     */
    public ComponentTextSearchPanel getComponentTextSearchPanel()
    {
        return componentTextSearchPanel;
    }

    /**
     * Adds the component instance to the panel which is on the frame instance.
     *
     * @param component Add target component which is extends java.awt.Component
     */
    public void addComponent( java.awt.Component component )
    {
        innerPanel.add( component );
    }

    /**
     * Generate a TestFrame with the specified title containing the list of components.
     * (programming option version)
     * It is also possible to create a ComponentTextSearchPanel in the south edge area of the window.
     *
     * @param title title of the window
     * @param boxLayoutAxis layout direction of components
     * @param addSearchPanel adds a ComponentTextSearchPanel in the southern area if true.
     * @param cs
     */
    public TestFrame( String title, int boxLayoutAxis, boolean addSearchPanel, JComponent ... cs )
    {
        super( title );

        // Any other value goes straight to BoxLayout, so it must be one of the BoxLayout axis
        // constants.
        if ( boxLayoutAxis != Integer.MIN_VALUE )
        {
            innerPanel.setLayout( new BoxLayout( innerPanel, boxLayoutAxis ) );
        }
        else
        {
            // A single component gets BorderLayout, where it is added without a constraint and so
            // lands in the centre and fills the panel. Null, zero or several components are
            // stacked vertically.
            if ( cs != null && cs.length == 1 )
            {
                innerPanel.setLayout( new BorderLayout() );
            }
            else
            {
                innerPanel.setLayout( new BoxLayout( innerPanel, BoxLayout.Y_AXIS ) );
            }
        }

        add( innerPanel );

        if ( addSearchPanel )
        {
            // The search panel works on innerPanel and exists only when addSearchPanel is true.
            // The delegating methods below need it, and getComponentTextSearchPanel returns null
            // without it.
            componentTextSearchPanel = new ComponentTextSearchPanel( innerPanel );
            add( componentTextSearchPanel, BorderLayout.SOUTH );
        }

        // Closing any TestFrame ends the whole JVM.
        setDefaultCloseOperation( JFrame.EXIT_ON_CLOSE );

        if ( cs != null )
        {
            for ( int i = 0; i < cs.length; i++ )
            {
                innerPanel.add( cs[i] );
            }
        }

        validate();
        // pack is overridden below and already calls resetScreenSize(true), so size and position
        // are fixed up here and again on the next line.
        pack();

        resetScreenSize( true );
        setVisible( true );
    }

    /**
     * Reset the window property of size, position, etc.
     *
     * @param setLocation set the location of the window
     */
    private void resetScreenSize( boolean setLocation )
    {
        // Clamps the preferred size to the usable area of the screen whose bounds start at 0,0.
        // When setLocation is true, it also centres the frame in that area.
        Dimension frameSize = getPreferredSize();

        // each screen size
        Rectangle bounds = null;

        // Get screen length and screen insets
        GraphicsEnvironment localGraphicsEnvironment =
            GraphicsEnvironment.getLocalGraphicsEnvironment();
        GraphicsDevice[] screenDevices = localGraphicsEnvironment.getScreenDevices();

        // get default screen size
        for ( int i = 0; i < screenDevices.length; i++ )
        {
            GraphicsDevice graphicsDevice = screenDevices[i];
            GraphicsConfiguration configuration = graphicsDevice.getDefaultConfiguration();
            Rectangle aBounds = configuration.getBounds();
            // The screen at the origin is taken as the primary screen, and the loop stops at the
            // first match.
            if ( aBounds.x == 0 && aBounds.y == 0 )
            {
                bounds = aBounds;
                break;
            }
        }

        // The insets come from the frame's own graphics configuration, not from the screen found
        // above.
        Insets screenInsets =
            Toolkit.getDefaultToolkit().getScreenInsets( getGraphicsConfiguration() );

        Dimension screenSize = bounds.getSize();
        int validScreenWidth = screenSize.width - screenInsets.left - screenInsets.right;
        int validScreenHeight = screenSize.height - screenInsets.top - screenInsets.bottom;

        // For example, a 1920x1080 screen with a 40 pixel bottom inset gives 1920x1040. A
        // preferred size of 800x1200 then becomes 800x1040.
        frameSize.height = frameSize.height > validScreenHeight ? validScreenHeight : frameSize.height;
        frameSize.width = frameSize.width > validScreenWidth ? validScreenWidth : frameSize.width;

        // Decide the displayable rectangle
        Rectangle rectangle = new Rectangle( screenInsets.left, screenInsets.top,
                screenSize.width - screenInsets.left - screenInsets.right,
                screenSize.height - screenInsets.top - screenInsets.bottom );

        // Is the frame size larger than the size of displayable rectangle?
        if ( frameSize.height > rectangle.height || frameSize.width > rectangle.width )
        {
            setBounds( rectangle );
        }

        setSize( frameSize );

        // set the location of the window
        if ( setLocation )
        {
            // Centres within the usable area and offsets by the insets. With the example above
            // this gives (1920-800)/2+0 = 560 and (1040-1040)/2+0 = 0.
            setLocation( ( validScreenWidth - frameSize.width ) / 2 + screenInsets.left,
                    ( validScreenHeight - frameSize.height ) / 2 + screenInsets.top );
        }
    }

    /**
     * Sets the frame size, depending on the preferred sizes of the objects contained in this frame.
     */
    public void pack()
    {
        super.pack();
        resetScreenSize( true );
    }

    /**
     * Delegate to the inner instance of ComponentTextSearchPanel.
     *
     * @param component added component
     */
    public void addToComponentTextSearchPanel( Component component )
    {
        componentTextSearchPanel.add( component );
    }

    /**
     * Delegate to the inner instance of ComponentTextSearchPanel.
     */
    public void traverseToNext()
    {
        componentTextSearchPanel.traverseToNext();
    }

    /**
     * Delegate to the inner instance of ComponentTextSearchPanel.
     *
     * @param is_forward If it is true, advance the focus, otherwise revert the focus.
     */
    public void searchNewText( boolean is_forward )
    {
        componentTextSearchPanel.searchNewText( is_forward );
    }

    /**
     * Delegate to the inner instance of ComponentTextSearchPanel.
     *
     * @param isSelected Specifies whether this item is selected.
     */
    public void setSelected( boolean isSelected )
    {
        componentTextSearchPanel.setSelected( isSelected );
    }

    /**
     * Delegate to the inner instance of ComponentTextSearchPanel.
     *
     * @param text searching text
     */
    public void setText( String text )
    {
        componentTextSearchPanel.setText( text );
    }

    /**
     * Demo that opens one TestFrame and one SearchFrame, each showing a label.
     */
    public static void main( String [] args )
    {
        TestFrame frame = new TestFrame( new JLabel( "test frame" ) );

        SearchFrame sf = new SearchFrame( new JLabel( "search frame" ) );
    }

}
