/*
 * Stores Serializable objects in per-object directories under a base directory and shows the
 * stored ones in a Swing table. Each saveObject(Serializable, boolean) call creates a new
 * directory named after the object's canonical class name, a "-" and a generated number, holding
 * object.srl, id.srl with the save date and stack trace, and optionally object.pe.srl with the
 * object's String and primitive bean properties. The PropertiesIdentification path instead walks
 * nested directories, matching each level's id.properties XML against the identification's
 * properties and creating the level when none matches. main lists the base directory, makes one
 * row per directory that has an id.srl, and opens a viewer on double-click. All object files are
 * written and read through CrawlScheduler.
 */
package calbezo.data;

import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.beans.BeanInfo;
import java.beans.IntrospectionException;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.InvalidPropertiesFormatException;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JButton;
import javax.swing.JLabel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.event.MouseInputAdapter;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableCellRenderer;

import calbezo.beans.PropertyTable;
import calbezo.beans.PropertyViewer;
import calbezo.gui.SearchFrame;

public class DataBaseIO {

    /**
     * Candidate base directories; the no-argument constructor chooses among them by operating
     * system.
     */
    private static File unixBaseDir = new File("/home/users/someuser/results/");

    private static File windowsBaseDirC = new File("c:/data/results/");

    private static File windowsBaseDirH = new File("h:/data/results/");

    /**
     * Root of all object directories; every save, load and path lookup starts here.
     */
    private File baseDir;

    /**
     * @param baseDir DataBaseIOによって本データが保管されるディレクトリ
     */
    public DataBaseIO(File baseDir) {
        this.baseDir = baseDir;
    }

    /**
     * baseDirを自動的に定めます
     */
    public DataBaseIO() {
        // On Windows, C: is used if it exists, then H:, else the C: directory is created; any
        // other system uses the Unix directory.
        String osname = System.getProperty("os.name");
        if (osname.contains("Windows")) {
            if (windowsBaseDirC.exists()) {
                System.out.println("results will be saved to drive C:");
                baseDir = windowsBaseDirC;

            } else if (windowsBaseDirH.exists()) {
                System.out.println("results will be saved to drive H:");
                baseDir = windowsBaseDirH;
            } else {
                baseDir = windowsBaseDirC;
                baseDir.mkdirs();
                System.err
                        .println("Results save directory not found, creating "
                                + windowsBaseDirC);
            }

        } else {
            baseDir = unixBaseDir;
        }

        if (baseDir.exists() && !baseDir.isDirectory()) {
            System.err.println("baseDir already exists as a file!");
        }

        if (!baseDir.exists()) {
            // mkdirs also creates any missing parent directories.
            baseDir.mkdirs();
        }

    }

    public File getBaseDir() {
        return baseDir;
    }

    /**
     * 指定されたbaseDirディレクトリにオブジェクトを保存します
     */
    public File saveObject(Serializable object,
            boolean withPrimitiveOnlyObject) {
        // A new directory is made on every call, so saving the same object twice gives two
        // directories.
        File objectDir = createObjectDirectory(baseDir, object);
        saveObject(object, objectDir);
        saveID(objectDir);
        if (withPrimitiveOnlyObject) {
            // Keys are property names, values the getter results, in the introspector's order.
            LinkedHashMap<String, Object> nameToFieldsMap = makePrimitivesExtractedMap(object);
            savePrimitiveExtractedObject(nameToFieldsMap,
                    objectDir);
        }
        return objectDir;
    }

    public static LinkedHashMap<String, Object> makePrimitivesExtractedMap(
            Serializable object) {
        LinkedHashMap<String, Object> nameToFieldsMap;
        nameToFieldsMap = makePrimitiveFieldsMap(object,
                pickReadMethods(object.getClass()));
        return nameToFieldsMap;
    }

    /**
     * Returns getters of primitive and String properties only, or null on IntrospectionException;
     * getClass is excluded because its type is Class.
     */
    private static ArrayList<Method> pickReadMethods(Class objectClass) {
        BeanInfo beanInfo;
        try {
            beanInfo = Introspector.getBeanInfo(objectClass);

            PropertyDescriptor[] propertyDescriptors = beanInfo
                    .getPropertyDescriptors();
            ArrayList<Method> readMethods = new ArrayList<Method>();

            for (int i = 0; i < propertyDescriptors.length; i++) {
                PropertyDescriptor descriptor = propertyDescriptors[i];
                Class propertyType = descriptor.getPropertyType();
                // getPropertyType is null for indexed-only properties; wrapper types such as
                // Integer are not primitive and are dropped too.
                if (propertyType != null
                        && (propertyType.isPrimitive() || propertyType
                                .equals(String.class))) {
                    Method readMethod = descriptor.getReadMethod();
                    if (readMethod != null) {

                        System.out.println("registered read method: "
                                + readMethod.getName() + ", "
                                + readMethod.getReturnType());
                        readMethods.add(readMethod);
                    }

                }

            }
            return readMethods;
        } catch (IntrospectionException e) {

            e.printStackTrace();
        }
        return null;
    }

    /**
     * 
     * @param readMethods
     *            フィールドのメソッド
     */
    private static LinkedHashMap<String, Object> makePrimitiveFieldsMap(
            Object bean, ArrayList<Method> readMethods) {
        LinkedHashMap<String, Object> nameToFieldMap = new LinkedHashMap<String, Object>();
        String fieldName;
        for (int j = 0; j < readMethods.size(); j++) {
            Method readMethod = readMethods.get(j);
            try {

                // Getters take no arguments; primitive results come back boxed.
                Object value = readMethod.invoke(bean, (Object[]) null);
                // Strips "is" from boolean getters named is..., else the first three letters, e.g.
                // isActive gives "Active" and getName gives "Name"; the first letter keeps its
                // capital.
                if (readMethod.getReturnType().equals(boolean.class)
                        && readMethod.getName().startsWith("is")) {
                    fieldName = readMethod.getName().substring(2);
                } else {
                    fieldName = readMethod.getName().substring(3);
                }

                // When a getter throws, only that property is missing from the map and the loop
                // goes on.
                nameToFieldMap.put(fieldName, value);

            } catch (IllegalArgumentException e) {

                e.printStackTrace();
            } catch (IllegalAccessException e) {

                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        System.out.println("ntfm:" + nameToFieldMap);

        return nameToFieldMap;
    }

    /**
     * Writes object.srl uncompressed, replacing an existing one.
     */
    public void saveObject(Serializable object, File objectDir) {
        File serializedFile = new File(objectDir, objectSrlFileName);
        CrawlScheduler.saveObject(serializedFile, object, false);
    }

    public void savePrimitiveExtractedObject(Serializable object,
            File objectDir) {
        File serializedFile = new File(objectDir,
                objectPrimitiveOnlySrlFileName);
        CrawlScheduler.saveObject(serializedFile, object, false);
    }

    /**
     * id.srl holds a HashSet with two elements, the save Date and the current thread's
     * StackTraceElement array; main turns each into a table column by its class.
     */
    private void saveID(File objectDir) {
        HashSet hashSet = new HashSet();
        Date date = new Date();
        hashSet.add(date);
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        hashSet.add(stackTrace);
        File idFile = new File(objectDir, idSerializedFileName);
        CrawlScheduler.saveObject(idFile, hashSet, false);

    }

    private void saveIDByPropertiesXML(File objectDir) {
        Properties properties = new Properties();
        Date date = new Date();
        // The date key is the canonical name of Date; stack frames are stored as "StackTrace "
        // plus their index.
        properties.setProperty(Date.class.getCanonicalName(), date.toString());
        StackTraceElement[] stackTrace = Thread.currentThread()
                .getStackTrace();
        for (int i = stackTrace.length - 1; i >= 0; i--) {
            StackTraceElement stack = stackTrace[i];
            properties.setProperty("StackTrace " + i, stack.toString());
            System.out.println("stacktrace: " + stack.toString());
        }
        File idFile = new File(objectDir, idFileName);
        try {
            properties.storeToXML(new BufferedOutputStream(
                    new FileOutputStream(idFile)), null);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * The last element is both the object serialized and the deepest directory level; getPath
     * finds or creates the chain.
     */
    public void saveObject(PropertiesIdentification... objectPath) {
        File dir = getPath(objectPath);
        File serializedFile = new File(dir, objectSrlFileName);
        CrawlScheduler.saveObject(serializedFile,
                objectPath[objectPath.length - 1], false);
    }

    /**
     * Uses the same path and file name as saveObject(PropertiesIdentification...), so the same
     * sequence finds what was saved; null when there is no object.srl.
     */
    public Object loadObject(PropertiesIdentification... objectPath) {
        File dir = getPath(objectPath);
        File serializedFile = new File(dir, objectSrlFileName);
        return CrawlScheduler.loadObject(serializedFile, false);
    }

    /**
     * Each element selects or creates one level, e.g. (a, b) gives baseDir/<dir matching a>/<dir
     * matching b>; an empty array returns baseDir.
     */
    public File getPath(PropertiesIdentification... parents) {
        File dir = baseDir;
        for (int i = 0; i < parents.length; i++) {
            PropertiesIdentification identification = parents[i];
            dir = getSubDirectory(dir, identification);
        }
        return dir;
    }

    private static String objectSrlFileName = "object.srl";

    private static String objectPrimitiveOnlySrlFileName = "object.pe.srl";

    /** indicates the class name in the directory name */
    private static String separator = "-";

    private static String idFileName = "id.properties";

    private static String idSerializedFileName = "id.srl";

    private static File getSubDirectory(File baseDirectory,
            PropertiesIdentification propertiesIdentification) {
        // listFiles gives null when the directory doesn't exist or can't be read; the search is
        // skipped and a new directory is created.
        File[] files = baseDirectory.listFiles();
        if (files != null) {
            for (int i = 0; i < files.length; i++) {// directories check
                File file = files[i];
                if (file.isDirectory()) {
                    File subDir = file;

                    File idFile = new File(subDir, idFileName);
                    if (idFile.exists()) {
                        // If id.properties can't be read, the partly or not filled prop is still
                        // compared.
                        Properties prop = new Properties();
                        try {
                            prop.loadFromXML(new BufferedInputStream(
                                    new FileInputStream(idFile)));
                        } catch (InvalidPropertiesFormatException e) {
                            e.printStackTrace();
                        } catch (FileNotFoundException e) {
                            e.printStackTrace();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }

                        // Properties equality compares every key and value, so only an identical
                        // set matches; the first match in listing order wins.
                        if (prop.equals(propertiesIdentification
                                .getIdentificationProperties())) {
                            return subDir;
                        }

                    }
                }
            } // directories check
        }

        try {// create deeper directory
            // The new directory is named after the identification's class, and its properties are
            // written as id.properties so the next lookup finds it.
            File newDir = createObjectDirectory(baseDirectory,
                    propertiesIdentification);
            File idFile = new File(newDir, idFileName);

            BufferedOutputStream makeSaveFileStream = CrawlScheduler
                    .makeSaveFileStream(idFile);

            propertiesIdentification.getIdentificationProperties().storeToXML(
                    makeSaveFileStream, null);
            makeSaveFileStream.close();
            return newDir;
        } catch (IOException e) {
            e.printStackTrace();

        }
        return null;
    }

    /**
     * ディレクトリを形成する。
     */
    private static File createObjectDirectory(File baseDirectory, Object object) {
        // createTempFile reserves a unique name by making an empty file, which is deleted and
        // replaced by a directory of that name, e.g. "calbezo.Foo-" plus a generated number; null
        // if this fails.
        File newDir = null;
        try {
            newDir = File.createTempFile(object.getClass().getCanonicalName()
                    + separator, "", baseDirectory);
            newDir.delete();
            newDir.mkdir();
        } catch (IOException ioe) {

            ioe.printStackTrace();
        }

        return newDir;
    }

    /**
     * Null when id.srl is missing or unreadable.
     */
    public HashSet loadSerializedProperties(File dir) {
        File idFile = new File(dir, idSerializedFileName);
        return (HashSet) CrawlScheduler.loadObject(idFile, false);
    }

    /**
     * An empty Properties comes back when the file can't be read.
     */
    public Properties getPropertiesUnder(File dir) {
        File idFile = new File(dir, idFileName);
        Properties prop = new Properties();
        try {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(
                    new FileInputStream(idFile));
            prop.loadFromXML(bufferedInputStream);
            bufferedInputStream.close();
        } catch (IOException ioe) {
            ioe.printStackTrace();
        }
        return prop;
    }

    /**
     * Table model that records a class for each column so JTable can choose renderers by column
     * class; no cell is editable.
     */
    public static class DataBaseIOTableModel extends DefaultTableModel {
        private ArrayList<Class> columnClasses = new ArrayList<Class>();

        public DataBaseIOTableModel(Class firstColumnClass,
                String firstColumnName) {
            // Starts with no columns and no rows before the first column is added.
            super(new String[0], 0);
            addColumn(firstColumnName, firstColumnClass);
        }

        public boolean isCellEditable(int row, int column) {
            return false;
        }

        /**
         * Columns with no recorded class fall back to the superclass, which gives Object.
         */
        public Class<?> getColumnClass(int columnIndex) {
            try {
                Class columnClass = columnClasses.get(columnIndex);
                return columnClass;
            } catch (IndexOutOfBoundsException aioobe) {
                return super.getColumnClass(columnIndex);
            }

        }

        /**
         * The class is recorded before the column is added so list indexes stay aligned with
         * column indexes.
         */
        public void addColumn(String columnName, Class columnClass) {
            columnClasses.add(columnClass);
            super.addColumn(columnName);
            System.out.println("addcolumn:  " + columnName + ", "
                    + columnClass);
        }
    }

    /**
     * Values of one class share a column, keyed by canonical class name.
     */
    private static String makeColumnName(Object object) {
        return object.getClass().getCanonicalName();
    }

    private static final String rowNameOfClassName = "class name";

    /**
     * Class.forName needs binary names, which use "$" for nested classes; this replaces dots from
     * the right, e.g. "a.B.C" then "a.B$C" then "a$B$C", and rethrows when no dot is left.
     */
    private static Class loadClassByCanonicalName(String name)
            throws ClassNotFoundException {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            int dot = name.lastIndexOf('.');
            if (dot < 0) {
                throw e;
            }
            return loadClassByCanonicalName(name.substring(0, dot) + "$"
                    + name.substring(dot + 1));
        }
    }

    /**
     * Null when the directory name has no "-".
     */
    private static String getClassName(File dir) {
        String filename = dir.getName();
        Matcher matcher = idFilePattern.matcher(filename);
        if (matcher.find()) {
            return matcher.group(1);
        }
        return null;
    }

    /**
     * Must stay declared after separator, because static fields initialize in source order. The
     * greedy group takes everything before the last "-", so "calbezo.Foo-123" gives "calbezo.Foo".
     */
    private static final Pattern idFilePattern = Pattern
            .compile("(.*)\\" + separator);

    public static void main(String[] args) {
        DataBaseIO baseIO = new DataBaseIO();
        File baseDir = baseIO.getBaseDir();
        DataBaseIOTableModel tableModel = new DataBaseIOTableModel(File.class,
                rowNameOfClassName);
        File[] files = baseDir.listFiles();
        // Each directory under the base directory becomes at most one row.
        for (int i = 0; i < files.length; i++) {
            File file = files[i];// object directory
            if (file.isDirectory()) {
                String classname = getClassName(file);
                // A directory name without "-" is skipped.
                if (classname == null) {// invalid file found
                    continue;
                }

                // Column 0 holds the directory File; each id.srl value goes into the column of its
                // class.
                Vector vector = new Vector(3);
                vector.add(file);

                HashSet hashSet = baseIO.loadSerializedProperties(file);
                // a directory filed by PropertiesIdentification has id.properties, not id.srl: not listed
                if (hashSet == null)
                    continue;
                for (Iterator iterator = hashSet.iterator(); iterator.hasNext();) {
                    Object key = iterator.next();
                    String columnName = makeColumnName(key);
                    // findColumn gives -1 for an unknown name; the new column is appended, so its
                    // index is the previous count.
                    int index = tableModel.findColumn(columnName);
                    if (index == -1) {// column not found
                        index = tableModel.getColumnCount();
                        tableModel.addColumn(columnName, key.getClass());
                    }

                    // The row grows to reach the index and gaps stay null; e.g. with columns File,
                    // Date and StackTraceElement[], index 2 needs size 3.
                    if (vector.size() <= index)
                        vector.setSize(index + 1);
                    vector.set(index, key);
                }

                // DefaultTableModel pads or cuts each row to the current column count, and pads
                // shorter earlier rows when columns are added.
                tableModel.addRow(vector);

            }
        }

        JTable table = new JTable(tableModel);
        // Renderers apply by column class; a Date is shown as "yyyy/MM/dd HH:mm:ss".
        table.setDefaultRenderer(Date.class, new DefaultTableCellRenderer() {
            protected void setValue(Object value) {
                Date date = (Date) value;
                super.setValue(new SimpleDateFormat("yyyy/MM/dd HH:mm:ss")
                        .format(date));
            }
        });
        table.setDefaultRenderer(StackTraceElement[].class,
                new DefaultTableCellRenderer() {
                    protected void setValue(Object value) {
                        StackTraceElement[] stackTraceElements = (StackTraceElement[]) value;
                        super.setValue(Arrays.deepToString(stackTraceElements));
                    }
                });
        // The File column shows the class-name part of the directory name, or the whole name
        // without "-".
        table.setDefaultRenderer(File.class, new DefaultTableCellRenderer() {
            protected void setValue(Object value) {
                File file = (File) value;
                String className = getClassName(file);
                if (className == null) {
                    className = file.getName();
                }
                super.setValue(className);
            }
        });

        table.addMouseListener(new MouseInputAdapter() {
            public void mouseClicked(MouseEvent me) {
                System.out.println("mouse clicked.");
                int col = table.columnAtPoint(me.getPoint());
                int row = table.rowAtPoint(me.getPoint());
                // If there are two clicks
                if (me.getClickCount() == 2) {

                    // Only a value in the File column leads to loading.
                    Object value = table.getValueAt(row, col);
                    System.out.println("doubleclicked.");
                    if (value instanceof File) {
                        System.out.println("File detected.");
                        File file = (File) value;
                        String className = getClassName(file);
                        try {

                            // Resolves the class before deserializing; a ClassNotFoundException
                            // stops here before object.srl is read.
                            loadClassByCanonicalName(className);
                            Object object = CrawlScheduler.loadObject(new File(
                                    file, objectSrlFileName), false);
                            // A List is also passed to PropertyTable; every loaded object is then
                            // shown in a SearchFrame.
                            if (object instanceof List) {
                                PropertyTable.makePropertyTable((List) object);
                            }
                            new SearchFrame(new PropertyViewer(object)
                                    .getEditorComponents());

                        } catch (ClassNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    super.mouseClicked(me);

                }
            }
        });

        JScrollPane scrollPane = new JScrollPane(table);
        // The table sits in a scroll pane so long rows and many directories stay reachable.
        SearchFrame sf = new SearchFrame(scrollPane);
        sf.pack();
    }

    /**
     * Renderers keyed by value class, filled by the static block below: a StackTraceElement array
     * as a label with its deepToString text, a Class as a button with its canonical name.
     */
    static HashMap<Class, TableCellRenderer> tableCellRendererMap = new HashMap<Class, TableCellRenderer>();
    static {
        tableCellRendererMap.put(StackTraceElement[].class,
                new TableCellRenderer() {
                    public Component getTableCellRendererComponent(JTable table,
                            Object value, boolean isSelected, boolean hasFocus,
                            int row, int column) {
                        StackTraceElement[] stackTraceElements = (StackTraceElement[]) value;
                        return new JLabel(Arrays.deepToString(stackTraceElements));
                    }

                });

        tableCellRendererMap.put(Class.class, new TableCellRenderer() {

            public Component getTableCellRendererComponent(JTable table,
                    Object value, boolean isSelected, boolean hasFocus,
                    int row, int column) {
                Class valueClass = (Class) value;
                JButton button = new JButton(valueClass.getCanonicalName());
                button.addActionListener(new ActionListener() {

                    // The button's action only prints a line.
                    public void actionPerformed(ActionEvent e) {
                        System.out.println("word ");

                    }

                });
                return button;
            }

        });

    }

}
