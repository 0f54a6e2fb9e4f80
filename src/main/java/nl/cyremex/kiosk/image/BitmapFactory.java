/*
 * Decodes images from files, byte arrays or asset paths into bitmaps, mostly through BitmapPool so
 * that bitmaps are reused and reference counted. Each pooled decode first reads only the image
 * bounds and picks a power-of-two sample size that brings both sides to at most MAX_BITMAP_SIZE.
 * At sample size 1 it decodes into a pooled bitmap of exactly that size; larger sample sizes
 * decode into a fresh bitmap that the pool then wraps. MAX_BITMAP_SIZE is computed once from the
 * display when the class is initialized.
 */
package nl.cyremex.kiosk.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory.Options;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import javax.inject.Inject;
import javax.inject.Singleton;

import nl.cyremex.kiosk.MainApplication;
import nl.cyremex.kiosk.configuration.SettingsService;
import nl.cyremex.kiosk.content.MemoryManager;
import nl.cyremex.kiosk.content.delegates.IContentLifecycle;
import nl.cyremex.kiosk.debug.log.DpsLog;
import nl.cyremex.kiosk.debug.log.DpsLogCategory;
import nl.cyremex.kiosk.foliomodel.Asset;
import nl.cyremex.kiosk.foliomodel.Dimension;
import nl.cyremex.kiosk.foliomodel.Overlay;
import nl.cyremex.kiosk.folioview.model.FolioViewModel;
import nl.cyremex.kiosk.model.Article;
import nl.cyremex.kiosk.utils.BitmapUtils;
import nl.cyremex.kiosk.utils.DeviceUtils;
import nl.cyremex.kiosk.utils.FileUtils;

@Singleton
public class BitmapFactory
{
    @Inject
	FolioViewModel _model;
	
	@Inject
    MemoryManager _memoryManager;
	
	@Inject
	FileUtils _fileUtils;

	@Inject
	BitmapUtils _bitmapUtils;

	@Inject
	BitmapPool _bitmapPool;
	
	/**
	 * Static, so it is filled by the static injection, not by the per-instance injectMembers.
	 */
	@Inject
	static DeviceUtils _deviceUtils;

	@Inject
	SettingsService _settingService;

	/*
	 * This is the max bitmap size we can support on this device
	 */
	public static final int MAX_BITMAP_SIZE = getMaxBitmapSize();

    @Inject
    public BitmapFactory()
    {
        // Injects the fields right away, so an instance made with new still gets its dependencies;
        // when the injection adapter creates one, injectMembers sets them a second time.
        MainApplication.getApplication().getApplicationGraph().inject(this);
    }

	/**
	 * Decodes the asset without going through the BitmapPool. The bitmap held by the given options
	 * is reused when its size still matches the asset, otherwise it is recycled.
	 * 
	 * @return the options, with the decoded bitmap (or null on failure) in inBitmap
	 */
	public Options decodeAssetWithoutBitmapPool(Article article, Overlay overlay, IContentLifecycle.LifecycleState state, Asset asset, Options optionsToRecycle)
	{
		Bitmap bitmap = null;
		// Options given in are reused as they are only when they hold a bitmap, were sampled at 1
		// and match the asset size exactly, so the decode can write into that bitmap.
		if (optionsToRecycle == null)
		{
			optionsToRecycle = new Options();
			optionsToRecycle.inMutable = true;
			// Mutable output is needed so this bitmap can later be passed back as inBitmap.
			optionsToRecycle.inSampleSize = getMinimumInSampleSize(asset.size);
		}
		else if ((optionsToRecycle.inBitmap != null) &&
				((optionsToRecycle.inSampleSize != 1) ||
				(asset.size.width != optionsToRecycle.inBitmap.getWidth()) ||
				(asset.size.height != optionsToRecycle.inBitmap.getHeight())))
		{
			// Recycling before dropping the reference frees the mismatched bitmap's pixels now
			// instead of at garbage collection.
			optionsToRecycle.inBitmap.recycle();
			optionsToRecycle.inBitmap = null;
			optionsToRecycle.inSampleSize = getMinimumInSampleSize(asset.size);
		}
		else if (optionsToRecycle.inBitmap == null)
		{
			// A failed decode left no bitmap, so the sample size of that asset must not carry over.
			optionsToRecycle.inSampleSize = getMinimumInSampleSize(asset.size);
		}
		
		
	    final String path = asset.uri.getPath();
	    try
	    {
	    	bitmap = android.graphics.BitmapFactory.decodeFile(path, optionsToRecycle);
	    }
	    catch(OutOfMemoryError e)
	    {
	    	// On out of memory the bitmap stays null and the memory manager is told which overlay
	    	// and state failed.
	    	_memoryManager.onOutOfMemory(overlay, state);
	    }
	    // Null is stored too, which makes the next call recompute the sample size.
	    optionsToRecycle.inBitmap = bitmap;
		return optionsToRecycle;
	}

	/**
	 * Thin wrapper around android.graphics.BitmapFactory, adding normalized path, and BitmapPool.
	 * 
	 * @param path file path, normalized to Unicode NFC form before decoding
	 * @return the decoded bitmap, or null if decoding failed
	 */
	public RefCountedBitmap decodeFile(String path)
	{
		RefCountedBitmap result = null;

		// Convert path to Unicode Normalized form C (NFC)
		path = _fileUtils.normalizeUnicodeInFilePath(path);

		Dimension fileSize = getDimensions(path);	// inexpensive file check w/ no decoding
		int inSampleSize = getMinimumInSampleSize(fileSize);
		Dimension bitmapSize = getScaledDimensions(fileSize, inSampleSize);
		// Only unsampled images can reuse a pooled bitmap, because the pool is asked for the exact
		// decoded size.
		if (inSampleSize == 1)
		{
			result = _bitmapPool.getBitmap(bitmapSize, Bitmap.Config.ARGB_8888, false);
			// With no pooled bitmap available nothing is decoded, and null is returned after the
			// error log.
			if (result != null)
			{
				Options opts = _bitmapUtils.createOptionsToRecycle(result.getBitmap(), inSampleSize);
				Bitmap decodedBitmap = android.graphics.BitmapFactory.decodeFile(path, opts);
				// The decode only counts when it wrote into the pooled bitmap itself; otherwise
				// the pooled reference is released.
				if (decodedBitmap == null || decodedBitmap != result.getBitmap())
				{
					result.release();
					result = null;
				}
				else
				{
					result.setOptions(opts);
				}
			}
		}
		else
		{
			// No bitmap to reuse here, so the decoder allocates a new one that the pool then
			// wraps.
			Options opts = _bitmapUtils.createOptionsToRecycle(null, inSampleSize);
			Bitmap decodedBitmap = android.graphics.BitmapFactory.decodeFile(path, opts);
			result = _bitmapPool.refCountBitmap(decodedBitmap, opts);
		}

		if (result == null)
		{
			DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.decodeFile failed.");
		}

		return result;
	}
	
	/**
	 * Same flow as decodeFile, but reads length bytes of the array starting at offset and does no
	 * path normalization.
	 */
	public RefCountedBitmap decodeByteArray(byte[] arrayPointer, int offset, int length)
	{
		RefCountedBitmap result = null;

		Dimension fileSize = getDimensions(arrayPointer, offset, length);	// inexpensive file check w/ no decoding
		int inSampleSize = getMinimumInSampleSize(fileSize);
		Dimension bitmapSize = getScaledDimensions(fileSize, inSampleSize);
		
		if (inSampleSize == 1)
		{
			result = _bitmapPool.getBitmap(bitmapSize, Bitmap.Config.ARGB_8888, false);
			if (result != null)
			{
				Options opts = _bitmapUtils.createOptionsToRecycle(result.getBitmap(), 1);
				Bitmap decodedBitmap = android.graphics.BitmapFactory.decodeByteArray(arrayPointer, offset, length, opts);
				if ((decodedBitmap == null) || (decodedBitmap != result.getBitmap()))
				{
					DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.decodeByteArray failed.");
					result.release();
					result = null;
				}
				else
				{
					result.setOptions(opts);
				}
			}
		}
		else
		{
			Options opts = _bitmapUtils.createOptionsToRecycle(null, inSampleSize);
			Bitmap decodedBitmap = android.graphics.BitmapFactory.decodeByteArray(arrayPointer, offset, length, opts);
			result = _bitmapPool.refCountBitmap(decodedBitmap, opts);
		}

		if (result == null)
		{
			DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.decodeFile failed.");
		}

		return result;
	}

	public int getMinimumInSampleSize(Dimension fileSize)
	{
		int inSampleSize = 1;
		// A side exactly equal to MAX_BITMAP_SIZE still gives 1. Example with MAX 2048 and
		// 5000x3000: ceil(5000/2048) is 3, log2 of 3 rounds up to 2, so the result is 4. Failed
		// bounds reads give -1 sides and so 1.
		if ((fileSize.width > MAX_BITMAP_SIZE) || (fileSize.height > MAX_BITMAP_SIZE))
		{
			double factor;
			if (fileSize.width > fileSize.height)
			{
				factor = Math.ceil((double)fileSize.width/(double)MAX_BITMAP_SIZE);
			}
			else
			{
				factor = Math.ceil((double)fileSize.height/(double)MAX_BITMAP_SIZE);
			}
			// round the factor up to the next power of two
			int x = (int)Math.ceil(Math.log(factor)/Math.log(2));
			inSampleSize = (int)(Math.pow(2, x));
		}
		return inSampleSize;
	}

	public Dimension getScaledDimensions(Dimension originalSize, int inSampleSize)
	{
		Dimension extractedSize;
		// Zero and negative sizes are rejected because they would divide by zero or flip the size.
		if (inSampleSize < 1)
		{
			throw new IllegalArgumentException("inSample size must be greater than 0");
		}
		else if (inSampleSize == 1)
		{
			// Returns the same Dimension object, not a copy.
			extractedSize = originalSize;
		}
		else
		{
			// Integer division truncates: 5000x3000 at 4 gives 1250x750, and 5001 wide also gives
			// 1250.
			extractedSize = new Dimension(originalSize.width/inSampleSize, originalSize.height/inSampleSize);
		}

		return extractedSize;
	}
	
	public RefCountedBitmap createScaledBitmap(RefCountedBitmap oldBitmap, int newWidth, int newHeight)
	{
		RefCountedBitmap newBitmap = oldBitmap;
		Bitmap oldBm = oldBitmap.getBitmap();
		int oldWidth = oldBm.getWidth();
		int oldHeight = oldBm.getHeight();
		// When the sizes already match, oldBitmap itself is returned; when the pool gives no bitmap,
		// null. Otherwise the caller still holds oldBitmap, which is not released here.
		if ((newWidth != oldWidth) || (newHeight != oldHeight))
		{
			newBitmap = _bitmapPool.getBitmap(new Dimension(newWidth, newHeight), Bitmap.Config.ARGB_8888, false);
			if (newBitmap == null)
			{
				DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.createScaledBitmap failed.");
				return null;
			}
			Canvas canvas = new Canvas();
			Paint paint = new Paint();
			// Filtering smooths the result when the source is scaled up or down.
			paint.setFilterBitmap(true);
			canvas.setBitmap(newBitmap.getBitmap());
			Rect srcRect = null;	// null draws the whole source bitmap
			Rect dstRect = new Rect(0, 0, newWidth, newHeight);
			canvas.drawBitmap(oldBm, srcRect, dstRect, paint);

			// The content was drawn rather than decoded, so no decode options belong with it.
			newBitmap.setOptions(null);
		}

		return newBitmap;		
	}

	public void releaseResources(boolean persistResources)
	{
		// The flag is passed on unchanged to the pool.
		_bitmapPool.releaseResources(persistResources);
	}

	public RefCountedPdfBitmap copyAndCreateRefCountedPdfBitmap(Bitmap b)
	{
		RefCountedPdfBitmap ret = null;
		// A null bitmap gives null, with the pool untouched.
		if(b!=null)
        {
			// Draining the pool first makes room when it reports that a bitmap of this size and
			// config cannot be created.
			if (!_bitmapPool.canCreateBitmap(b.getWidth(), b.getHeight(), b.getConfig()))
			{
				_bitmapPool.drain();
			}
			// The copy keeps the source's config and mutability; the pool wraps the copy, and b
			// stays with the caller.
			Bitmap newBitmap = b.copy(b.getConfig(),b.isMutable());
			Options opts = _bitmapUtils.createOptionsToRecycle(newBitmap, 1);
			ret = _bitmapPool.refCountPdfBitmap(newBitmap, opts);
        }
		
		return ret;
	}

    private Dimension getDimensions(String path)
    {
		Options checkOpts = new Options();
		// Only the header is read, so outWidth and outHeight are set without allocating pixels; a
		// failed read leaves them at -1.
		checkOpts.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeFile(path, checkOpts);
		return new Dimension(checkOpts.outWidth, checkOpts.outHeight);
    }

	private Dimension getDimensions(byte[] arrayPointer, int offset, int length)
    {
		Options checkOpts = new Options();
		checkOpts.inJustDecodeBounds = true;
		android.graphics.BitmapFactory.decodeByteArray(arrayPointer, offset, length, checkOpts);
		return new Dimension(checkOpts.outWidth, checkOpts.outHeight);
    }

	private static int getMaxBitmapSize()
	{
		// Longest display side up to 2048 keeps 2048, e.g. 1920x1200. Anything longer gives 4096,
		// e.g. 2560x1600. Above 4096 an error is logged, but 4096 is still used.
		int maxBitmapSize = 2048;
		int maxDisplaySideLength = Math.max(Resources.getSystem().getDisplayMetrics().widthPixels,Resources.getSystem().getDisplayMetrics().heightPixels);
		if(maxDisplaySideLength > maxBitmapSize)
		{
			if( (maxDisplaySideLength > maxBitmapSize) && (maxDisplaySideLength <= 4096) )
			{
				maxBitmapSize = 4096;
			}
			else
			{
				DpsLog.e(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.getMaxBitmapSize NOT SUPPORTED(%d)",maxDisplaySideLength);
				maxBitmapSize = 4096;
			}
		}
		
		DpsLog.v(DpsLogCategory.BITMAP_POOLING, "BitmapFactory.getMaxBitmapSize = %d",maxBitmapSize);
		
		return maxBitmapSize;
	}
}
