/*
 * Holds the naming fields read from a font's name table and derives an int style flag set from
 * them. The NameTable constructor copies four names, then picks one style source. A subfamily
 * found in FontStyle.styleNames is looked up directly, and a multi-word subfamily is combined word
 * by word. A single unknown word is parsed as a FontStyleRegistry flag. Otherwise the second
 * hyphen-separated part of the PostScript name is used. Being Serializable lets FontMapCacheLoader
 * read these objects back from a cache file.
 */
package app.font.cache;

import app.arrays.dynamic.SystemStrings;
import encoding.charset.TextBuilder;
import font.table3.NameTable;
import font.style.FontStyle;
import flags.FlagSet;
import flags.Marker;
import app.graphics.geometry.FontStyleRegistry;

import java.io.Serializable;

/**
 Provides font information.
**/
@Marker
public final class FontInfo implements Serializable
{
	//~Variables: Instance [Fields]

	private String fullName;
	private String postScriptName;
	private String familyName;
	private String subfamilyName;
	private int styleFlags;

	//~Constructs

	public FontInfo( )
	{
	}

	public FontInfo( NameTable aTable )
	{
		fullName = aTable.getFullName( );
		postScriptName = aTable.getPostScriptName( );
		familyName = aTable.getFamily( );
		subfamilyName = aTable.getSubfamily( );

		// Only non-empty subfamily names missing from styleNames reach the parsing paths; empty
		// and known names go to the else branch.
		if( ! SystemStrings.isNullOrEmpty( subfamilyName ) && ! FontStyle.styleNames.containsKey( subfamilyName ) )
		{
			if( subfamilyName.contains( " " ) )
			{
				computeStyleFlags( );
			}
			else
			{
				try
				{
					// If this parse throws, the PostScript name is used instead, e.g. "Sans-Bold"
					// splits into "Sans" and "Bold", and "Bold" goes to parseStyles.
					styleFlags = (int) FlagSet.parseFlag( FontStyleRegistry.class, subfamilyName );
				}
				catch( RuntimeException ignored )
				{
					if( postScriptName.contains( "-" ) )
					{
						styleFlags = FontStyle.parseStyles( SystemStrings.splitByChar( postScriptName, '-' )[ 1 ] );
					}
					else
					{
						// With no hyphen there is no style part to parse, so no style flags are
						// set.
						styleFlags = 0;
					}
				}
			}
		}
		else
		{
			if( SystemStrings.isNullOrEmpty( subfamilyName ) )
			{
				if( SystemStrings.contains( postScriptName, "-" ) )
				{
					styleFlags = FontStyle.parseStyles( SystemStrings.splitByChar( postScriptName, '-' )[ 1 ] );
				}
				else
				{
					styleFlags = 0;
				}
			}
			else
			{
				styleFlags = FontStyle.styleNames.get( subfamilyName );
			}
		}
	}

	//~Methods: Instance

	private void computeStyleFlags( )
	{
		String style = subfamilyName;

		if( SystemStrings.contains( style, " " ) )
		{
			String[ ] names = SystemStrings.splitByChar( style, ' ' );

			for( int i = 0, length = names.length; i < length; i ++ )
			{
				// The first word sets the flags and each later word ORs its flag in, so "Bold
				// Italic" ends with the flags of both words.
				styleFlags = i == 0 ? FontStyle.styleFlag( names[ i ] ) : styleFlags | FontStyle.styleFlag( names[ i ] );
			}
		}
	}

	/**
	 Get the font family name.
	**/
	public final String getFamilyName( )
	{
		return familyName;
	}

	/**
	 Get the full font name.
	**/
	public final String getFullName( )
	{
		return fullName;
	}

	/**
	 Get the Postscript name.
	**/
	public final String getPostScriptName( )
	{
		return postScriptName;
	}

	/**
	 Get the styles value encoded as a flag.
	**/
	public final int getStyle( )
	{
		return styleFlags;
	}

	//~Methods: Instance [Overrides]

	@Override
	public final String toString( )
	{
		TextBuilder builder = new TextBuilder( );

		builder.appendLine( SystemStrings.concatAll( "FullFontName: ", fullName ) );
		builder.appendLine( SystemStrings.concatAll( "PostScriptName: ", postScriptName ) );
		builder.appendLine( SystemStrings.concatAll( "FamilyName: ", familyName ) );
		builder.appendLine( SystemStrings.concatAll( "SubfamilyName: ", subfamilyName ) );
		return builder.toString( );
	}
}
