/*
 * Turns a JLabel into a clickable link. setHyperLink pulls one anchor out of HTML text, records
 * its URL and target against a Rectangle, and returns the anchor's text. mouseMoved picks the
 * active Link and sets a hand cursor on the root pane. A click then resolves the target frame
 * name, base URL and editor pane from the surrounding pane or GarraLinFrame. These are cached in
 * fields, so later clicks reuse them.
 */
package garralin;

import d.D;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Rectangle;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;

/**
 * Subclasses call setHyperLink to register a link. A click while the link is active becomes an
 * HTMLFrameHyperlinkEvent handed to the enclosing GarraLinFrame.
 */
abstract public class HyperLinkLabel extends JLabel {
    /**
     * Maps each Rectangle recorded by setHyperLink to its Link. It is created lazily by
     * setHyperLink, and mouseMoved iterates it without a null check, so setHyperLink has to run
     * before the label receives mouse motion.
     */
    private HashMap linkRectangles;
    /**
     * Link under the pointer, as last set by mouseMoved; while null, a click does nothing.
     */
    private Link link;
    private GarraLinFrame frame; // 自分が乗っているフレーム
    private JEditorPane pane; // 自分を含むJEditorPane
    private String target; // リンク先のフレーム名
    private URL baseURL;

    public HyperLinkLabel(String text) {
        this(text, JLabel.LEADING);
    }


    /**
     * Creates a JLabel instance with the specified text and horizontal alignment.
     * The label is centered vertically in its display area.
     *
     * @param text  The text to be displayed by the label.
     * @param horizontalAlignment The horizontal alignment of the text in the label.
     * This parameter must be one of the <code>JLabel</code>
     * alignment constants:
     * <code>JLabel.LEFT</code>,
     * <code>JLabel.CENTER</code>,
     * <code>JLabel.RIGHT</code>,
     * <code>JLabel.LEADING</code> or
     * <code>JLabel.TRAILING</code>.
     */
    public HyperLinkLabel(String text, int horizontalAlignment) {
        super(text, horizontalAlignment);
        addMouseListener(new MouseListener() {

            public void mouseClicked(MouseEvent e) {
                if (link == null) return;

                // The link's own target is used only while no target is cached; once any click has
                // set one, later clicks keep it.
                if (target == null)
                    target = link.target;
                if (frame == null)
                    frame = GarraLinFrame.getAncestorFrame(HyperLinkLabel.this);
                if (pane == null)
                    pane = GarraLinFrame.findParentFrame(HyperLinkLabel.this);

                // Inside an embedded JEditorPane, that pane supplies the frame name and page URL.
                // Otherwise the enclosing GarraLinFrame supplies them, and its pane becomes the
                // event source.
                if (pane != null) { // this frame is not GarraLinFrame instance.
                    if (target == null)
                        target = GarraLinFrame.getFrameName(pane);
                    if (baseURL == null) {
                        baseURL = pane.getPage();
                    }

                } else { // this frame is GarraLinFrame instance
                    if (target == null)
                        target = frame.getTargetName();
                    if (baseURL == null) {
                        baseURL = frame.getURL();
                    }
                    pane = frame.getPane();
                }

                if (link != null) {

                    try {
                        // new URL(baseURL, link.getUrl()) resolves a relative href against the
                        // page: a base ending in dir/page.html with href other.html gives
                        // dir/other.html. A malformed result is only printed.
                        HTMLFrameHyperlinkEvent frameEvent =
                            new HTMLFrameHyperlinkEvent(pane, HyperlinkEvent.EventType.ACTIVATED,
                                                    new URL(baseURL, link.getUrl()),
                                                    pane.getDocument().getDefaultRootElement(), target);
                        // With no target the frame loads the URL directly; otherwise the whole
                        // event is passed, so the frame can route it by name.
                        if (frameEvent.getTarget() == null) frame.setPage(null, frameEvent.getURL());
                        else {
                            if (D.d) System.out.println(frameEvent.getTarget() + " " + frameEvent.getURL() + " " + frameEvent);
                            frame.setPage(frameEvent, null);
                        }
                    } catch (MalformedURLException ex) {
                        ex.printStackTrace();
                    }


                }

            }

            public void mouseEntered(MouseEvent e) {

            }

            public void mouseExited(MouseEvent e) {
                getRootPane().setCursor(null);
                System.out.println("mouse exit detected.");
            }

            public void mousePressed(MouseEvent e) {

            }
            public void mouseReleased(MouseEvent e) {

            }
        });
        addMouseMotionListener(new MouseMotionListener() {

            public void mouseMoved(MouseEvent e) {
                java.awt.Point point = e.getPoint();
                Iterator it = linkRectangles.keySet().iterator();
                while (it.hasNext()) {
                    Rectangle rect = (Rectangle)it.next();
                    // The test uses the label's visible area, not rect, so any point inside the
                    // label activates the first stored rectangle's Link, and the method returns.
                    if (getVisibleRect().contains(point)) {
                        getRootPane().setCursor(Cursor.getPredefinedCursor(Cursor.HAND_CURSOR));
                        link = (Link)linkRectangles.get(rect);
                        return;
                    }
                    System.out.println("mouse out detected.");
                }

                // Reached when no rectangle is stored or the point lies outside the visible area;
                // both the cursor and the active link are cleared.
                getRootPane().setCursor(null);
                link = null;
            }

            public void mouseDragged(MouseEvent e) {

            }
        });
    }


    private static final String [] blockTags = {
        "\\<br\\>", "\\<p\\>", "\\<\\/p\\>",
        "\\<h\\d\\>", "\\<\\/h\\d\\>",
        "\\<div\\>", "\\<\\/div\\>",
        "\\<hr\\>"
    };

    /**
     * The static block joins the patterns with |, so the first two give \<br\>|\<p\>.
     */
    private static String block = blockTags[ 0 ];
    static {
        for ( int i = 1; i < blockTags.length; i ++ ) {
            block += "|" + blockTags[ i ];
        }
    }

    private static final Pattern blockTagPattern = Pattern.compile( block );


    /**
     * Group 3 is the quoted href, group 4 the optional target, and group 5 the anchor text. The
     * greedy ^(.*) makes find() match the last anchor in the text. For <a href="x.html"
     * target="main">Go</a> this gives x.html, main and Go.
     */
    private static final Pattern ahref = Pattern.compile("^(.*)(\\<a\\shref\\=\\\"(.+?)\\\"\\s*(?:target\\=\\\"(.+?)\\\")??>(.+?)\\<\\/a\\>)");


    protected String setHyperLink(String text) {
        if (linkRectangles == null) {
            linkRectangles = new HashMap();
        }
        Matcher m = ahref.matcher(text);

        if (m.find()) {
            String url = m.group(3);
            String target = m.group(4);
            String label = m.group(5);

            // The rectangle spans the label's current size from the origin, so it is 0x0 before
            // layout. Rectangle keys compare by value, so a second call at the same size replaces
            // the earlier Link.
            Rectangle rect = new Rectangle(this.getWidth(), this.getHeight());
            linkRectangles.put(rect, new Link(url, target));
            return label;
        }
        // No anchor found: the result is null, but the map has still been created.
        return null;
    }


    class Link {
        private String url;
        private String target;
        Link(String url, String target) {
            this.url = url;
            this.target = target;
        }
        public String getTarget() {
            return target;
        }

        public String getUrl() {
            return url;
        }
    }
}
