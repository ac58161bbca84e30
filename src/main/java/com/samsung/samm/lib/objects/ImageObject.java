/*
 * Encodes and decodes an image-fill record. After the shared header it holds an int body length, a
 * fill point as two signed shorts and an optional int image id. parse fills the SObjectFilling
 * held in sObject and records in flags whether the id was present. serialize calls prepare first,
 * so the id bit is set and computeSize reserves room for the id.
 */
package com.samsung.samm.lib.objects;

import android.graphics.PointF;
import android.util.Log;

import com.samsung.samm.common.SObjectBase;
import com.samsung.samm.common.SObjectFilling;

public class ImageObject extends BaseObject {
	/**
	 * Bit 0x01 marks that the optional image id belongs to the record; computeSize adds four bytes
	 * for it.
	 */
	private int flags = 0;
	public ImageObject() {
		super();
		setParent(null);
		objectType = 4;
	}
	
	public ImageObject(BaseObject parent, SObjectBase sObject) {
		super();
		setParent(parent);
		objectType = 4;
		this.sObject = sObject;
	}
	
    @Override
	public int parse(byte[] b, int off) {
    	int retval = off;
    	int tmpret = readHeader(b, retval);
    	// If the header read does not consume exactly headerSize bytes, that value is returned
    	// unchanged as the result.
    	if(tmpret != headerSize()) {
    		retval = tmpret;
    	} else {
    		int [] value = new int[1];
    		SObjectFilling dest = (SObjectFilling)sObject;
        	retval = ByteCodec.readInt(b, off + tmpret, value);
        	int wanted = value[0];
        	if(wanted == 0) {
        		retval -= off;
        	} else 	if(wanted < 4 || wanted > b.length - retval) {
        		Log.e("SAMMLibraryCore", "SAMM Object Data is Invalid");
        		retval = -1;
        	}
        	else {
        		// end of this object's data block
        		int end = retval + wanted;
        		PointF fp = new PointF();
        		retval = ByteCodec.readShort(b, retval, value);
        		fp.x = (short)value[0];
        		retval = ByteCodec.readShort(b, retval, value);
        		fp.y = (short)value[0];
        		dest.setFillPoint(fp);
        		flags = 0;
        		// image id field is optional
        		if(retval + 4 <= end) {
        			retval = ByteCodec.readInt(b, retval, value);
        			int id = value[0];
            		dest.putTempData("SAMM___LIBRARY___IMAGE___ID___KEY", id);
            		flags |= 0x01;
        		}
        		// The result is the count of bytes read from off, not an absolute position.
        		retval -= off;
        	}
    	}
    	return retval;
    }
    
    @Override
    protected void prepare() {
    	super.prepare();	
    	flags |= 0x01;
    }
    
	@Override
	public byte[] serialize(int x, int y) {
		prepare();
		byte[] data = new byte[totalSize()];
		int off = 0;
		int tmpret = writeHeader(data, 0, x, y);
		if(tmpret != headerSize()) {
			off = 0;
		} else {
			off = computeSize();
			SObjectFilling src = (SObjectFilling)sObject;
			// The body length excludes the length int itself: with the id flag set, computeSize
			// gives 12 and 8 is written.
			tmpret = ByteCodec.writeInt(data, tmpret, off - 4);
			PointF fp = src.getFillPoint();
			if(fp == null) {
				off = 0;
			} else {
				// The point is stored shifted by the x and y offset passed to serialize.
				tmpret = ByteCodec.writeShort(data, tmpret, (int)fp.x+x);
				tmpret = ByteCodec.writeShort(data, tmpret, (int)fp.y+y);
				// The id is taken from a different temp-data key than the one parse stores into,
				// and defaults to -1.
				int id = src.getTempIntData("SAMM___LIBRARY___ENCODE___IMAGE___ID___KEY", -1);
				tmpret = ByteCodec.writeInt(data, tmpret, id);
			}
		}
		return off == 0 ? null : data;
	}
	
	@Override
	public int computeSize() {
		int size = 0;
		if((flags & 0x01) != 0)
			size += 4;
		size += 8;
		return size;
	}

}
