package unnamed;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.Hashtable;

/**
 * A bitmap font read from a glyph definition resource.
 */
public final class BitmapFont
{	
	/** The font name. */
	private String name;
	
	/** The image path. */
	private String imagePath;
	
	/** The resource path. */
	private String resourcePath;
	
	/** The font glyphs. */
	private Hashtable glyphs = new Hashtable();
	
	/**
	 * Constructs a BitmapFont.
	 *
	 * @param name
	 * @param imagePath
	 * @param resourcePath
	 */
	public BitmapFont(String name, String imagePath, String resourcePath)
	{
		// The constructor takes the name and paths as given and reads the glyph resource at once.
		this.name = name;
		this.imagePath = imagePath;
		this.resourcePath = resourcePath;
		
		// The glyph table is filled here, before the constructor returns, so getGlyphs is complete
		// as soon as the font exists.
		load();
	}
	
	/**
	 * Loads a bitmap font definition.
	 */
	private void load()
	{
		StringBuffer content = new StringBuffer();
		
		try
		{
			// reads the resource file
			InputStream in = getClass().getResourceAsStream(resourcePath);			
			// The resource is decoded as UTF-8, so glyph keys may be any character the file spells
			// out directly.
			InputStreamReader reader = new InputStreamReader(in, "UTF-8");
			int b;

			while ((b = reader.read()) != -1)
			{
			    content.append((char)b);
			}
			
			in.close();
			reader.close();
			in.close();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		
		// Trimming drops blank lines at both ends, and the added newline lets the loop treat the
		// last line like every other one.
		String rawdata = content.toString().trim() + '\n'; 

		// Each line must read key|x|y|width|height| with a closing bar, because the height is cut
		// at the bar after it. The key ends at the first bar, so a bar key must be written as an
		// escape.
		while (rawdata.indexOf('\n') != -1)
		{
			// line
			int eolIndex = rawdata.indexOf('\n');
			String string = rawdata.substring(0, eolIndex);
			rawdata = rawdata.substring(eolIndex + 1);
			
			// character
			eolIndex = string.indexOf('|');
			String letter = string.substring(0, eolIndex);
			
			// x
			eolIndex = string.indexOf('|') + 1;
			string = string.substring(eolIndex);
			eolIndex = string.indexOf('|');
			int xf = Integer.parseInt(string.substring(0, eolIndex));
			
			// y
			eolIndex = string.indexOf('|') + 1;
			string = string.substring(eolIndex);
			eolIndex = string.indexOf('|');
			int yf = Integer.parseInt(string.substring(0, eolIndex));
			
			// width
			eolIndex = string.indexOf('|') + 1;
			string = string.substring(eolIndex);
			eolIndex = string.indexOf('|');
			int wf = Integer.parseInt(string.substring(0, eolIndex));
			
			// height
			eolIndex = string.indexOf('|') + 1;
			string = string.substring(eolIndex);
			eolIndex = string.indexOf('|');
			int hf = Integer.parseInt(string.substring(0, eolIndex));
			
			// Keys longer than one character are unescaped. The value is {x, y, width, height} in
			// the font image, which TextRenderer reads by index. A repeated key replaces the
			// earlier entry.
			glyphs.put(letter.length() > 1 ? unescape(letter) : letter, 
					new int[] {xf, 
								yf,
								wf,
								hf});	
		}
	}
	
	/**
	 * Gets the glyphs.
	 *
	 * @return
	 */
	public final Hashtable getGlyphs()
	{
		return glyphs;
	}
	
	/**
	 * The image path.
	 *
	 * @return
	 */
	public final String getImagePath()
	{
		return imagePath;
	}
	
	/**
	 * Gets the font name.
	 *
	 * @return
	 */
	public final String getName()
	{
		return name;
	}
	
	/**
	 * Unescapes unicode characters of a string.
	 *
	 * @param string
	 * @return
	 */
	private static String unescape(String string)
	{
		int length = string.length();
		StringBuffer sb = new StringBuffer(length);
		
		for(int i = 0; i < length;)
		{
			char ch = string.charAt(i++);
			
			// escape sequence
			if(ch == '\\')
			{
				ch = string.charAt(i++);
				
				// unicode escape
				if(ch == 'u')
				{
					ch = 0;
					
					// reads the character code
					for(int j = 0; j < 4; j++)
					{
						char digit = string.charAt(i++);							
						
						switch (digit)
						{
							case '0':
							case '1':
							case '2':
							case '3':
							case '4':
							case '5':
							case '6':
							case '7':
							case '8':
							case '9':
								// Each hex digit shifts in four bits: digits 0, 0, 4, 1 build
								// 0x0041.
								ch <<= 4;
								ch += (digit - '0');
								break;
							case 'a':
							case 'b':
							case 'c':
							case 'd':
							case 'e':
							case 'f':
								ch <<= 4;
								ch += (10 + (digit - 'a'));
								break;
							case 'A':
							case 'B':
							case 'C':
							case 'D':
							case 'E':
							case 'F':
								ch <<= 4;
								ch += (10 + (digit - 'A'));
								break;
							default:
								return "?"; // cannot be converted, return a question mark
						}
					}
					
					sb.append(ch);
					continue;
				}
				else
				{
					if (ch == 't')
					{
						ch = '\t';
					}
					else if (ch == 'r')
					{
						ch = '\r';
					}
					else if (ch == 'n')
					{
						ch = '\n';
					}
					else if (ch == 'f')
					{
						ch = '\f';
					}
				}
				
				sb.append(ch);
			}
			else
			{
				sb.append(ch);
			}
		}
		
		return sb.toString();
	}
}
