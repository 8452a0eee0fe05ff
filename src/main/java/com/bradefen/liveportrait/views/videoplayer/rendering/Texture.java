/*
 * Loads an image asset from the APK into an in-memory, single-channel texture. loadTextureFromApk
 * decodes the asset into a Bitmap. loadTextureFromBitmap then copies one byte per pixel into a
 * ByteBuffer and records the width and height. Each step returns null on failure instead of
 * throwing, so callers must check the result.
 */
package com.bradefen.liveportrait.views.videoplayer.rendering;

import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

// Class to load and store textures from files
public class Texture {
    int[] mTextureID = new int[1];
    int mWidth, mHeight;
    private int mChannels;
    /**
     * Holds width times height bytes, one per pixel, row by row from the top, because getPixels is
     * called with a stride equal to the bitmap width.
     */
    ByteBuffer mData;

    private boolean mSuccess = false;


    /// Load a texture from an asset location in the APK
    static Texture loadTextureFromApk(String fileName, AssetManager assetManager)
    {
        Bitmap bitmap=null;
        try (InputStream inputStream = assetManager.open(fileName, AssetManager.ACCESS_BUFFER)) {
            BufferedInputStream bufferedInputStream = new BufferedInputStream(inputStream);
            bitmap = BitmapFactory.decodeStream(bufferedInputStream);
            // decodeStream returns null rather than throwing when the bytes are not a decodable
            // image, so that case is logged and also turned into a null result.
            if(bitmap == null){
                Log.e("LP","Failed to log bitmap '"+fileName+"' from APK:Bitmap is null");
                return null;
            }else{
                return loadTextureFromBitmap(bitmap);
            }
        } catch (IOException e) {
            Log.e("LP","Failed to log texture '"+fileName+"' from APK");
            Log.i("LP",e.getMessage());
            return null;
        }
    }

    /// Load texture from a bitmap
    /// as a single channel made of the lowest byte of each pixel.
    private static Texture loadTextureFromBitmap(Bitmap bitmap)
    {
        int pixelCount = bitmap.getWidth() * bitmap.getHeight();
        int[] pixels = new int[pixelCount];
        bitmap.getPixels(pixels,0,bitmap.getWidth(),0,0,bitmap.getWidth(),bitmap.getHeight());
        byte[] data = new byte[pixelCount];
        for (int i = 0; i < pixelCount; i++) {
            // The cast keeps the low eight bits of the packed ARGB color, which is the blue
            // component; for example 0xFF336699 stores 0x99, which reads back as -103 in a signed
            // byte.
            data[i] = (byte)pixels[i];
        }
        Texture texture = new Texture();
        texture.mWidth = bitmap.getWidth();
        texture.mHeight = bitmap.getHeight();
        texture.mChannels = 1;
        texture.mData = ByteBuffer.wrap(data);
        texture.mData.rewind();
        texture.mSuccess = true;
        return texture;
    }
}
