package calbezo;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.objectweb.asm.ClassReader;

/**
 * Reads the class names a class file refers to: the CONSTANT_Class entries of its constant pool,
 * in internal form ("a/b/C", "[La/b/C;", "[C").
 */
public class ClassRefFinder {
	private static final int CONSTANT_CLASS = 7;

	public static List<String> getDependancies(InputStream classFile) throws IOException
	{
		ClassReader reader = new ClassReader(classFile);
		classFile.close();
		char[] buffer = new char[reader.getMaxStringLength()];
		List<String> list = new ArrayList<String>();
		for(int i = 1; i < reader.getItemCount(); i++)
		{
			int offset = reader.getItem(i);
			// getItem gives the offset after the tag byte; long and double take two slots.
			if(offset > 0 && reader.readByte(offset - 1) == CONSTANT_CLASS)
			{
				list.add(reader.readUTF8(offset, buffer));
			}
		}
		return list;
	}
}
