package garralin;

import java.net.URL;
import java.nio.CharBuffer;
import java.util.Enumeration;
import java.util.Hashtable;

import javax.swing.text.AttributeSet;
import javax.swing.text.Document;
import javax.swing.text.Element;
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.Style;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLFrameHyperlinkEvent;
import javax.swing.text.html.StyleSheet;

/**
 * HTMLDocument that builds GarraLinMap image maps, handles the FS tags, and routes frame hyperlink
 * events to GarraLinFrame windows.
 */
public class MoriVHTMLDocument extends HTMLDocument {
    private String htmlStyleSheet;
    private String htmlEscapedStyleSheet;

    // 下位レベルのフレーム対応なので，初期状態は偽．上位レベルにおいてのみtrueとする．
    private boolean frameDocument = false;

    public MoriVHTMLDocument() {

    }
    /**
     * Creates a new HTMLDocument with the default
     * content storage implementation, and the given
     * style/attribute storage mechanism.
     *
     * @param styles  the interface used to manage
     *   the style rules for the some mechanism
     *   The model build will fail if the style value
     *   is null.
     */
    public MoriVHTMLDocument(StyleSheet styles) {
        super(styles);
    }


    //----------------------------------------------------------------------------
    /**
     * Returns the style sheet of this document as a style tag, built on first use.
     */
    public String getHTMLTagFormatStyleSheet() {
        // Built once and cached. Later changes to the style sheet are not reflected unless
        // setHTMLTagFormatStyleSheet replaces the cache.
        if ( htmlStyleSheet == null ) {
            htmlStyleSheet = makeHTMLTagFormatStyleSheet( false );
        }

        return htmlStyleSheet;
    }


    public String getHTMLEscapedTagFormatStyleSheet() {
        if ( htmlEscapedStyleSheet == null ) {
            htmlEscapedStyleSheet = makeHTMLTagFormatStyleSheet( true );
        }

        return htmlEscapedStyleSheet;
    }

    public void setHTMLTagFormatStyleSheet( String ss ) {
        htmlStyleSheet = ss;
        // Both cached forms are replaced together so the escaped one always matches ss.
        htmlEscapedStyleSheet = MoriVXHTMLEditorKit.escapeDoubleQuotation( ss );
    }


    //----------------------------------------------------------------------------
    private String makeHTMLTagFormatStyleSheet( boolean escaped ) {
        HTMLDocument doc = this;
        StyleSheet ss = doc.getStyleSheet();

        if ( escaped ) {
            // The escaped form uses &quot; for the tag's own quotes so that the result can sit
            // inside a double-quoted value. The style text itself is not escaped.
            return "<style type=&quot;text/css&quot;>" +
            makeStyleSheetToText( ss ) + "</style>";
        }
        else {
            return "<style type=\"text/css\">" +
            makeStyleSheetToText( ss ) + "</style>";
        }
    }


    /**
     * Wraps the given style sheet text in a style tag.
     *
     * @param charBuffer style sheet text
     * @param escaped if true, the double quotations are escaped and the text is enclosed in an HTML comment
     */
    public static String makeHTMLTagFormatStyleSheet( CharBuffer charBuffer, boolean escaped ) {
        // Unlike the instance version, the escaped form here also wraps the text in an HTML
        // comment.
        if ( escaped ) {
            return "<style type=&quot;text/css&quot;><!-- " +
            charBuffer + " --></style>";
        }
        else {
            return "<style type=\"text/css\">" +
            charBuffer +
            "</style>";
        }
    }


    //----------------------------------------------------------------------------
    public static StringBuilder makeStyleSheetToTextWithTags( StyleSheet ss ) {
        StringBuilder strb = makeStyleSheetToText( ss );
        strb.append( "</style>" );
        strb.insert( 0, "<style type=\"text/css\">" );
        return strb;
    }


    /**
     * Writes each style as "name{attr:value;...}". For example, style p with color red gives
     * "p{color:red;}". The "name" attribute holds the style's own name and is skipped.
     */
    public static StringBuilder makeStyleSheetToText(StyleSheet ss) {
        CSS css = new CSS();

        StringBuilder buf = new StringBuilder();
        Enumeration names = ss.getStyleNames();
        while (names.hasMoreElements()) {
            String name = (String)names.nextElement();
            Style s = ss.getStyle(name);
            buf.append(name + "{");

            Enumeration attrs = s.getAttributeNames();
            while (attrs.hasMoreElements()) {
                Object attr = attrs.nextElement();
                Object value = s.getAttribute(attr);
                if (!attr.toString().equals("name")) {
                    buf.append(attr + ":" + value + ";");
                }
            }
            buf.append("}");
        }

        return buf;
    }


    /**
     * Create a DOM by asking the parser to parse the
     * content and calling into the reader.
     *
     * @param pos  the current load position to begin inserting
     *   content from the reader.  This value represents a position
     *   in the model.
     * @return the parser callback
     */
    @Override
    public HTMLEditorKit.ParserCallback getReader(int pos) {
        // Uses the URL the document was loaded from as the base, so relative references resolve
        // against it.
        Object desc = getProperty(Document.StreamDescriptionProperty);
        if (desc instanceof URL) {
            setBase((URL)desc);
        }
        MoriVHTMLReader reader = new MoriVHTMLReader(pos);
        return reader;
    }

    public class MoriVHTMLReader extends HTMLDocument.HTMLReader {
        public class GarraLinAction extends HTMLDocument.HTMLReader.SpecialAction {
        }

        GarraLinMap lastMap;

        /**
     * Construct the Action set to associate with a specific starting position
     * in the document being read.
     *
     * @param pos  the initial position in the document to read from.
     *   The document could be a previous document being
     *   replaced, or completely empty.
     */


        @SuppressWarnings("unchecked")
        public MoriVHTMLReader(int pos) {
            // FS is read as a special tag and FSTEST as a block. MAP is replaced so that maps are
            // stored as GarraLinMap under this document's property.
            super(pos);

            // FSの特殊化
            HTMLDocument.HTMLReader.SpecialAction sa = new HTMLDocument.HTMLReader.SpecialAction();
            super.registerTag(MoriVHTML.GarraLinTag.FS, sa);
            HTMLDocument.HTMLReader.BlockAction ba = new HTMLDocument.HTMLReader.BlockAction();
            super.registerTag(MoriVHTML.GarraLinTag.FSTEST, ba);

            super.registerTag(HTML.Tag.MAP, new MoriVHTMLReader.GarraLinMapAction());

        }

        class GarraLinMapAction extends HTMLDocument.HTMLReader.TagAction {
            GarraLinMapAction() {}
            public void start(HTML.Tag t, MutableAttributeSet a) {
                lastMap = new GarraLinMap((String)a.getAttribute(HTML.Attribute.NAME));
                addMap(lastMap);
            }

            public void end(HTML.Tag t) {
            }
        }
    }

  // 上位にあるHTMLDocumentに受け渡すイベントは先にこれが処理する．
  @Override
  public void processHTMLFrameHyperlinkEvent(HTMLFrameHyperlinkEvent e) {
    // The event's target must be non-null. _self, _parent and _top load into the relative frame,
    // and _blank opens an unnamed new window. Any other name reuses the frame with that name, or
    // opens a new window with that name if none exists.
    String frameName = e.getTarget();
    Element el = e.getSourceElement();
    URL url = e.getURL();
    String dt = String.valueOf(url);
    if (frameName.equals("_self") || frameName.equals("_parent") || frameName.equals("_top")) { // 自分自身か上位かトップ
      GarraLinFrame window = GarraLinFrame.getRelativeFrame(this);
      window.setPage(e, url);
    } else if (frameName.equals("_blank")) {
      GarraLinFrame window = new GarraLinFrame(url, "");
    } else {
      System.out.println("target frame name = " + frameName);
      GarraLinFrame window = GarraLinFrame.findFrame(frameName);
      if (window != null) {
        System.out.println("window name = " + window.getTargetName());
        window.setPage(e, url);
      } else {
        window = new GarraLinFrame(url, frameName);
      }
    }
  }



    /**
     * HTMLFrameHyperlinkEventの処理.
     * super.processHTMLFrameHyperlinkEvent(e)に代行させる．
     * @param e
     */
    public void processHTMLFrameHyperlinkEventByHTMLDocument(HTMLFrameHyperlinkEvent e) {
        super.processHTMLFrameHyperlinkEvent(e);
    }

    /**
     * @return true if this is a frame document.
     */
    boolean isFrameDocument() {
        return frameDocument;
    }

    /**
     * Sets the state of the frame flag.
     */
    void setFrameDocumentState(boolean frameDoc) {
        frameDocument = frameDoc;
    }


    //----------------------------------------------------------------------------
    /**
     * Gets the map element with the given name.
     */
    GarraLinMap getMap(String name) {
        if (name != null) {
            // addMap stores each map under "#" plus its name, so callers must pass the name with
            // its leading "#", as written in usemap.
            Object maps = getProperty(MAP_PROPERTY);
            if ((maps != null) && (maps instanceof Hashtable)) {
                return (GarraLinMap)((Hashtable)maps).get(name);
            }
        }
        return null;
    }

    static String MAP_PROPERTY = "__MAP__";

    /**
     * Adds the map, keyed by its name prefixed with #, to the list of
     * known maps.
     */
    void addMap(GarraLinMap map) {
        String name = map.getName();
        if (name != null) {
            Object maps = getProperty(MAP_PROPERTY);
            if (maps == null) {
                // The table is created lazily when the first named map is added. Maps without a
                // name are never stored.
                maps = new Hashtable(11);
                putProperty(MAP_PROPERTY, maps);
            }
            if (maps instanceof Hashtable) {
                ((Hashtable)maps).put("#" + name, map);
            }
        }
    }

    /**
     * Removes the given map from the list.
     */
    void removeMap(GarraLinMap map) {
        String name = map.getName();
        if (name != null) {
            Object maps = getProperty(MAP_PROPERTY);
            if (maps instanceof Hashtable) {
                ((Hashtable)maps).remove("#" + name);
            }
        }
    }


    //----------------------------------------------------------------------------
    /**
     * @return 属性の名前がタグと一致するばあいtrueを，それ以外は false を返す．
     */
    public static boolean matchNameAttribute(AttributeSet attr, HTML.Tag tag) {
        // Identity comparison is enough because HTML.Tag values are shared constants.
        Object o = attr.getAttribute(StyleConstants.NameAttribute);
        if (o instanceof HTML.Tag) {
            HTML.Tag name = (HTML.Tag)o;
            if (name == tag) {
                return true;
            }
        }
        return false;
    }

}
