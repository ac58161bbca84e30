package com.peltarix.TrakAx;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.util.Log;

import java.util.concurrent.Semaphore;

/*********************************************************************
 * Canvas drawing class to provide access to Canvas functions needed
 * to draw text into a shared bitmap. Uses a semaphore to ensure
 * each function executes from start to end before another thread
 * can touch the shared canvas and bitmap.
 *********************************************************************/
public class CanvasDrawing
{
	private static final String CLASSNAME = "[CanvasDrawing]";
    private final static boolean LOG = false;
	private static PaintManager paintManager = null;
	private static Bitmap sharedBitmap = null;		// Bitmap to be drawn on
	private static Canvas sharedCanvas = null;		// Canvas to draw on
	private static Rect bitmapRect=null;			// Rect on Canvas to draw on
	private static Rect bitmapClipRect=null;		// Drawing area of Canvas
	private static int displayWidth=0;				// Initial bitmap width
	private static int displayHeight=0; 			// Initial bitmap height
	
	private static Semaphore semAccess = null;		// Semaphore to lock access to the shared canvas
	private static Paint transPaint = null;			// Fully transparent paint

	public CanvasDrawing()
	{
		// These fields are static, so each new instance replaces the semaphore, paints and bitmap
		// that every static JNI method shares.
		semAccess = new Semaphore(1);

		transPaint = new Paint();
		displayWidth = 800;
		displayHeight= 100;
		
		bitmapRect = new Rect(0,0,displayWidth,displayHeight);
		bitmapClipRect = new Rect(0,0,displayWidth,displayHeight);
		paintManager=new PaintManager(this);
		if(paintManager==null)
			Log.e("[J]TrakAx", CLASSNAME + " [FAIL] CanvasDrawing:!m_paintManager");
		
		sharedCanvas = new Canvas();
		if(sharedCanvas==null)
			Log.e("[J]TrakAx", CLASSNAME + " [FAIL] CanvasDrawing:!m_sharedCanvas");

		Generatebitmap(displayWidth,displayHeight,false);
		if(sharedBitmap==null)
			Log.e("[J]TrakAx", CLASSNAME + " [FAIL] CanvasDrawing:!m_sharedBitmap");
		
		if (sharedBitmap!=null && sharedCanvas!=null)
		{
			sharedCanvas.setBitmap(sharedBitmap);
			sharedBitmap.eraseColor(Color.TRANSPARENT);
		}
		
		transPaint.setARGB(0,0,0,0);
	}

	/*********************************************************************
	 * Function to populate the image buffer so it is pure transparent
	 * until rendering of text takes place. Clipping is set to allow just
	 * the given area of the image to be drawn on.
	 * @param   {Rect} A Rectangle which represents the area to be cleared,
	 *          or null for the whole bitmap.
	 *********************************************************************/
	private static void ClearBitmap(Rect rectClip)
	{
		/* Check that we have a Canvas to draw onto */
		if(sharedCanvas==null)
		{
			Log.e("[J]TrakAx", CLASSNAME + " [FAIL] ClearBitmap:!m_sharedCanvas");
			// This releases a permit that this method never acquires. Callers must hold the
			// semaphore, or the permit count grows beyond one.
			semAccess.release();
			return;
		}
		
		/* Is a clipping rect to set the drawing area supplied */
		if(rectClip!=null)
		{	
			bitmapClipRect.top = rectClip.top;
			bitmapClipRect.left = rectClip.left;
			bitmapClipRect.right = rectClip.right;
			bitmapClipRect.bottom = rectClip.bottom;
		}
		else
		{	// Use the whole bitmap as the drawing area
			bitmapClipRect.top = bitmapRect.top;
			bitmapClipRect.left = bitmapRect.left;
			bitmapClipRect.right = bitmapRect.right;
			bitmapClipRect.bottom = bitmapRect.bottom;
		}
	    
		Log.d("[J]TrakAx",CLASSNAME + 
				" [INFO] ClearBitmap:Set clipping region to[" + 
				bitmapClipRect.top + "," + bitmapClipRect.left + "," + 
				bitmapClipRect.right + "," + bitmapClipRect.bottom + "]");

	    /* Replace the current clipping region with the drawing area */
	    if(sharedCanvas.clipRect(bitmapClipRect,Region.Op.REPLACE))
	    	Log.d("[J]TrakAx",CLASSNAME + " [INFO] ClearBitmap:Set clipping region:Non-Empty");
		
		sharedCanvas.drawARGB(0,0,0,0);		
	}

	/*********************************************************************
	 * Generate an image buffer to hold rendered text.
	 * @param Bitmap buffer width
	 * @param Bitmap buffer height
	 * @param Flag indicating class instance mutex already locked by caller
	 *********************************************************************/
	private static boolean Generatebitmap(int width,int height, boolean bAlreadyLocked)
	{
		boolean bReturn = false; 
	    try
	    {
	        // A caller passing true must already hold semAccess. Otherwise the shared bitmap is
	        // swapped without any lock.
	        if(bAlreadyLocked==false) semAccess.acquire();
	    }
	    catch(InterruptedException e)
	    {
	        Log.e("[J]TrakAx",CLASSNAME + " [FAIL] Generatebitmap:" + e.getMessage());
	        return bReturn;
	    }
		
		if (sharedBitmap!=null)
	    {	
			// The bitmap is detached from the canvas before it is recycled, so the canvas never
			// keeps a recycled bitmap.
			sharedCanvas.setBitmap(null);
	    	// Clear up existing Bitmap here for a new buffer
	        sharedBitmap.recycle();
	        sharedBitmap=null;
	    }
		
	    
	    try
	    {
		    // If creation fails with bad sizes or too little memory, sharedBitmap stays null and
		    // the return value is false.
		    sharedBitmap = Bitmap.createBitmap(width,height,Bitmap.Config.ARGB_8888);

		    bitmapRect.top = 0;
			bitmapRect.left = 0;
			bitmapRect.right = width;
			bitmapRect.bottom = height;
			
			bitmapClipRect.top = 0;
			bitmapClipRect.left = 0;
			bitmapClipRect.right = width;
			bitmapClipRect.bottom = height;
		    sharedCanvas.setBitmap(sharedBitmap);
		    bReturn = true;
		}
	    catch(IllegalArgumentException | OutOfMemoryError e)
	    {
	        Log.e("[J]TrakAx",CLASSNAME + " [FAIL] Generatebitmap:" + e.getMessage());
	    }
		if(bAlreadyLocked==false) semAccess.release();
	    return bReturn;
	}
	
	/***************************************************************
	 * This method will remove all paints allocated for the app
	 ***************************************************************/
	public static void JNIdeleteAllJavaPainters()
	{
        try
        {
            semAccess.acquire();
        }
        catch(InterruptedException e)
        {
            Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIdeleteAllJavaPainters:" + e.getMessage());
            return;
        }

		paintManager.removeAll();
		semAccess.release();
	}
	
	/***************************************************************
	 * Delete a Java Paint object allocated for the app with the Handle (key)
	 * to be removed as a parameter
	 * @param {Int} the Painter Key to the HashMap
	 * @return {boolean} True if the remove succeeded
	 ***************************************************************/
	public static boolean JNIdeleteJavaPainter(int iPainterId)
	{
		boolean bIsRemoved=false;
		
        try
        {
            semAccess.acquire();
        }
        catch(InterruptedException e)
        {
            Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIdeleteJavaPainter:" + e.getMessage());
            return bIsRemoved;
        }
        
        // -1 is the handle JNInewJavaPainter returns on failure. It is rejected here before any
        // lookup is made.
        if(iPainterId==TrakAxGlobals.PAINTER_INVALID_HANDLE)
        {
        	// No painter to delete
        	semAccess.release();
        	return bIsRemoved;
        }
        
        /* Remove the Painter 'object' from the list */        
        bIsRemoved = paintManager.remove(iPainterId);
		semAccess.release();
		return bIsRemoved;
	}
	
	/***************************************************************
	 * Retrieve the rectangular extent of a line of text from the 
	 * Java implementation of the Canvas object painting onto
	 * 
	 * @param iPainterId Painter ID of the paint used for measuring
	 * @param strPassedTextToTest Text to measure. Note that putting the '|' on
	 *              either side of the text will enable accurate control over the
	 *              number of spaces present
	 * @param iStartIndex Start index of the substring to measure
	 * @param iEndIndex End index of the substring to measure
	 * @return The first value is the width of the text. The second value is
	 *              its height.
	 ***************************************************************/	
	public static int [] JNIgetTextExtentRect(	int iPainterId,
												String strPassedTextToTest,
												int iStartIndex,
												int iEndIndex)
	{
		String strRender;
		Rect rectTextDim = new Rect();
		Rect rectBarDim = new Rect();
	    int returnIntArray[] = {0,0};	    	    
	     
	     if(strPassedTextToTest==null)
	    {
	        Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIgetTextExtent: Invalid parameter!");
	        return returnIntArray;
	    }
		
	     // Substring taken from passed string index
	     try 
	     {
	     	// Markers are added for the same reason as in rendering: leading and trailing spaces
	     	// are kept in the measurement. If the indices are out of range only the markers are
	     	// measured, as for an empty substring.
	     	strRender = "|" + strPassedTextToTest.substring(iStartIndex,iEndIndex) + "|";
	     } 
	     catch(IndexOutOfBoundsException e)
	     {
	    	 Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIgetTextExtent:" + 
	    			 "strPassedTextToTest.substring(" + iStartIndex + "," + iEndIndex + "):" + e.getMessage());
	    	 // Out of range indices are not treated as an error. Measuring continues on an empty
	    	 // substring.
	    	 strRender = "||";
	     }
	     
        try
        {
        	semAccess.acquire();
        }
        catch(InterruptedException e)
        {
            Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIgetTextExtent:" + e.getMessage());
            return returnIntArray;
        }
	
		/* retrieve the Paint object from the list */
		Paint retrievedPainter = paintManager.get(iPainterId);
		if(retrievedPainter == null)
		{
			Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIgetTextExtent: !retrievedPainter");			
			semAccess.release();
		    return returnIntArray;
		}

		// Get the dimensions of the given text
		retrievedPainter.getTextBounds(strRender, 0, strRender.length(), rectTextDim);

		// Normalise the bounding rectangle by placing
		// the origin at top, left
		
		if(rectTextDim.top!=0)
		{
	    	// This shifts the rect so that top becomes 0. The bottom then equals the text height,
	    	// for example top -14 and bottom 4 give a height of 18.
	    	int iTempShift=0-rectTextDim.top;
	    	rectTextDim.top=rectTextDim.top + iTempShift;
	    	rectTextDim.bottom = rectTextDim.bottom + iTempShift;
		}
		
		// Shift the rectangle to the left edge
		if(rectTextDim.left!=0)
		{
	    	int iTempShift=0-rectTextDim.left;
	    	rectTextDim.left = rectTextDim.left + iTempShift;
	    	rectTextDim.right = rectTextDim.right  + iTempShift;
		}
		
		// Measure a '|' test character to find the width of the markers
		retrievedPainter.getTextBounds("|", 0, 1, rectBarDim);

    	// This uses right rather than right - left. Any left side bearing of the bar is counted in
    	// its width here.
    	int verticalBarWidth = rectBarDim.right;
    	int skewCorrection=0;

		
		if(retrievedPainter.getTextSkewX() != 0)
		{
			// Widen the extent for text rendered with a horizontal skew
    	    skewCorrection = verticalBarWidth * 2;
    	    rectTextDim.right +=skewCorrection;
		}
		
		// Width without the two '|' markers, and the height
		returnIntArray[0] = rectTextDim.right - (verticalBarWidth * 2);
		returnIntArray[1] = rectTextDim.bottom;
		
	 	semAccess.release();
		return returnIntArray;
	}
	
	/***************************************************************
	 * This method will generate a Paint object for text rendering
	 ***************************************************************/
	public static int JNInewJavaPainter(int iTextSize, 
										boolean bUnderlineText,
										boolean bIsTextBold,
										boolean bIsTextItalic,
										boolean bIsAntiAliased)
	{
        try
        {
            semAccess.acquire();
        }
        catch(InterruptedException e)
        {
            Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNInewJavaPainter:" + e.getMessage());
            // -1 signals failure to the caller. It is the same value the delete and render methods
            // treat as having no painter.
            return TrakAxGlobals.PAINTER_INVALID_HANDLE;
        }
		
		int painterKeyIndex;
		
		Paint newPainter = new Paint(Paint.DEV_KERN_TEXT_FLAG);
		if(newPainter == null)
		{
		    Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNInewJavaPainter: !newPainter");			
			semAccess.release();
			return TrakAxGlobals.PAINTER_INVALID_HANDLE;
		}

	    // Apply the requested text attributes
	    newPainter.setTextSize(iTextSize);
	    newPainter.setUnderlineText(bUnderlineText);
	    newPainter.setSubpixelText(true);
	    
	    // Pick the default typeface for the requested bold and italic style
	    Typeface tf;
	    
	    if(bIsTextBold && bIsTextItalic)
	    	tf = Typeface.defaultFromStyle(Typeface.BOLD_ITALIC);
	    else if(bIsTextBold && !bIsTextItalic)
	    	tf = Typeface.defaultFromStyle(Typeface.BOLD);
	    else if(!bIsTextBold && bIsTextItalic)
	    	tf = Typeface.defaultFromStyle(Typeface.ITALIC);
	    else
	    	tf = Typeface.defaultFromStyle(Typeface.NORMAL);
	    newPainter.setTypeface(tf);
	    if(bIsTextItalic)
	    	{
	    	// A negative skew leans the glyphs to the right, giving a synthetic italic. The
	    	// measuring code detects italic through this non-zero skew.
	    	newPainter.setTextSkewX((float) -0.25);
	    	}
	    else
	    	newPainter.setTextSkewX(0);
	    
	    newPainter.setAntiAlias(bIsAntiAliased);
	    
	    // The text is drawn opaque white, so callers receive white glyphs on a transparent
	    // background.
	    newPainter.setARGB(255, 255, 255, 255);
        
		painterKeyIndex = paintManager.add(newPainter);
		semAccess.release();
		return painterKeyIndex;
	}
	
	
	// Process the string of render text
	public static int [] JNIrenderTextWithJavaPainter(int iPainterHandle, String strTextToRender)
	{
		Rect verticalBarRect = new Rect();
		Rect renderTextBounds = new Rect();
		Rect bounds = new Rect();
		int iNumElements=0;
		int xTextPosStart = 0;
		int yTextPosStart = 0;
		String strRender="";
		
        try
        {
	 		semAccess.acquire();
	 	}
	 	catch(InterruptedException e)
	 	{
	 		Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter:" + e.getMessage());
	 		return invalidTextImage();	
	 	}
	
		if(iPainterHandle == TrakAxGlobals.PAINTER_INVALID_HANDLE) 
		{
	        Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter: iPainterHandle is invalid!");
			semAccess.release();
			return invalidTextImage();
		}
		
	    if(strTextToRender==null)
	    {
	        Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter: !strTextToRender");			
			semAccess.release();
			return invalidTextImage();
	    }
		
		// Append a '|' to either side of the text
		strRender = "|" + strTextToRender + "|";
		
		if(sharedCanvas == null)
		{
	        Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter: !m_sharedCanvas");			
			semAccess.release();
			return invalidTextImage();
		}
		
		/* retrieve the Paint object from the list */
		Paint retrievedPainter = paintManager.get(iPainterHandle);
		if(retrievedPainter == null)
		{
	        Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter: !retrievedPainter");			
			semAccess.release();
			 return invalidTextImage();
		}
		
	    // Find the extent of the characters including the '|' markers
		retrievedPainter.getTextBounds(strRender, 0, strRender.length(), bounds);
		    	    
		// Move the bounds to the origin and remember the shift as the draw position
		if(bounds.top!=0)
		{
	    	int iTempShift=0-bounds.top;
	    	bounds.top+=iTempShift;
	    	bounds.bottom+=iTempShift;
	    	// getTextBounds reports top relative to the baseline, usually negative. For example,
	    	// with top -14, drawing at y=14 places the glyph tops at row 0.
	    	yTextPosStart = iTempShift;
		}
		if(bounds.left!=0)
		{ 
	    	int iTempShift=0-bounds.left;
	    	bounds.left+=iTempShift;
	    	bounds.right+=iTempShift;
	    	xTextPosStart = iTempShift;
		}
		
		// Allow for the prepended character (in our case the '|')
		// render a '|' test character and measure its width
		retrievedPainter.getTextBounds("|", 0, 1, verticalBarRect);

    	int verticalBarWidth = verticalBarRect.right - verticalBarRect.left;
		
		// The '|' characters are only used for measuring, so the extent
		// includes any leading and trailing spaces of the text.
		
		if(retrievedPainter.getTextSkewX() != 0)
		{
			// No extra offset is applied for skewed text
		}
		
		/* Set the extent of the Bitmap buffer to be drawn to */ 
		bitmapClipRect.top = bounds.top;
		bitmapClipRect.left = bounds.left;
		bitmapClipRect.right = bounds.right;	
		bitmapClipRect.bottom = bounds.bottom;
		
		int bitmapBoundsWidth = bitmapClipRect.right - bitmapClipRect.left;
		int bitmapBoundsHeight = bitmapClipRect.bottom - bitmapClipRect.top;

		/* Is the current buffer too small for the string requiring render in X or Y */
		if((sharedBitmap==null) || (bitmapBoundsWidth>sharedBitmap.getWidth()) || (bitmapBoundsHeight>sharedBitmap.getHeight()))
		{
			// The new bitmap gets a 10 pixel margin in each direction, so slightly larger text
			// later can reuse it. This runs with the semaphore already held, so true is passed to
			// stop Generatebitmap acquiring it again and blocking forever.
			if(!Generatebitmap(bitmapBoundsWidth + 10,bitmapBoundsHeight + 10, true))
			{
				semAccess.release();
				return invalidTextImage();
			}
		}
		
		/* Important clear whole Bitmap to fully transparent */
		sharedCanvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);  

		// Do the actual drawing onto the Bitmap memory buffer
		sharedCanvas.drawText(strTextToRender, xTextPosStart + verticalBarWidth, yTextPosStart, retrievedPainter);
		
		 // Allocate a int buffer to be filled with the Bitmap contents
		 iNumElements = TrakAxGlobals.IMAGE_TEXT_BUFFER_HEADER_SIZE+(bitmapClipRect.right*bitmapClipRect.bottom);
		
		// Elements 0, 1 and 2 hold the pixel count, width and height,
		// the pixels follow from index 3
		int bitmapToIntArray[];
		try
		{
			bitmapToIntArray = new int[iNumElements];
		}
		catch(OutOfMemoryError ex)
	 	{
	 		Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter:OutOfMemoryError " +  
	 				bitmapClipRect.right + "x" + bitmapClipRect.bottom + "!");	        
			semAccess.release();
			return invalidTextImage();
	 	}
		catch(Exception ex)
	 	{
	 		Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter:Allocation exception(" +  
	 				bitmapClipRect.right + "x" + bitmapClipRect.bottom + ") " + ex.getMessage());	        
	 	    ex.printStackTrace();
			semAccess.release();
			return invalidTextImage();
	 	}

		try 
		{	
			// Retrieve the Bitmap pixels into the array starting at index 3
			sharedBitmap.getPixels(bitmapToIntArray,TrakAxGlobals.IMAGE_TEXT_BUFFER_HEADER_SIZE,bitmapClipRect.right, 0,0,bitmapClipRect.right,bitmapClipRect.bottom);
		}
		catch(IllegalArgumentException ex)
		{
			Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter:GetPixels(" +  
					bitmapToIntArray + "," + "3,"  + bitmapClipRect.right + ",0,0," + bitmapClipRect.right + "," +
					bitmapClipRect.bottom + "):" + ex.getMessage());		
			Log.e("[J]TrakAx",CLASSNAME + " [FAIL] Text[X:" + bitmapClipRect.right + ",y:" + bitmapClipRect.bottom +
				 "] Bitmap[x:" + sharedBitmap.getWidth() + ",y:" + sharedBitmap.getHeight() + "]");
			semAccess.release();
			return invalidTextImage();
		}
		catch(ArrayIndexOutOfBoundsException ex)
		{	
			Log.e("[J]TrakAx",CLASSNAME + " [FAIL] JNIrenderTextWithJavaPainter:GetPixels:" + ex.getMessage());		
			semAccess.release();
			return invalidTextImage();
		}
		
		// Element 0 is the pixel count (width times height), not the array length. The three
		// header slots are excluded, so an 8x4 image gives 32 in an array of 35.
		bitmapToIntArray[TrakAxGlobals.IMAGE_TEXT_BUFFER_LENGTH] = iNumElements - TrakAxGlobals.IMAGE_TEXT_BUFFER_HEADER_SIZE;
		bitmapToIntArray[TrakAxGlobals.IMAGE_TEXT_BUFFER_SIZEX] = bitmapClipRect.right;
		bitmapToIntArray[TrakAxGlobals.IMAGE_TEXT_BUFFER_SIZEY] = bitmapClipRect.bottom;

		// Clear up existing Bitmap here for a new buffer
        sharedBitmap.recycle();
        sharedBitmap=null;
        
        /* Hopefully force a garbage collect */
        System.gc();

		semAccess.release();
		return bitmapToIntArray;
	}	
	
	public static void close()
	{
        if(paintManager!=null)
        {
        	// This must run before semAccess is set to null below, because it acquires the
        	// semaphore.
        	JNIdeleteAllJavaPainters();
        	paintManager=null;
        }

        if(sharedBitmap!=null)
        {
            sharedBitmap.recycle();
            sharedBitmap=null;
        }
		
		sharedCanvas = null;
		bitmapRect = null;
		bitmapClipRect = null;
		// Once this is null, any later JNI call throws a NullPointerException when it tries to
		// acquire. A new CanvasDrawing must be created first.
		semAccess = null;
		transPaint = null;
	}
	
	/***************************************************************
	 * Utility function to return a "Invalid result of zero byte size
	 * and zero width and height" type character array.
	 *
	 * @return {int[]} Array with three integers
	 ***************************************************************/
	private static int[] invalidTextImage()
	{
		// A zero pixel count and size tell the caller there is no image, so the array is never
		// read past index 2.
		return new int [] {0,0,0};
	}
}
