/*
 * Filename filter that accepts only names ending in ".mix", compared case-sensitively.
 */
package com.peltarix.TrakAx;

import java.io.File;
import java.io.FilenameFilter;

final class MixFileFilter implements FilenameFilter
{
	MixFileFilter()
	{
	}
	
	public boolean accept(File dir, String name)
	{
        return( name.endsWith(".mix") );
    }
}
