/*
 * Static helpers for getting, transforming, encoding and storing bitmaps on Android. Getting an
 * image takes two steps. A dialog starts a camera or picker intent with one of the request codes,
 * and the caller's onActivityResult passes that code and the result to getBitmapFromResult or its
 * fragment variant. That method decodes and shrinks the image, or, for the crop codes, copies it
 * into MediaStore, opens the system crop activity and decodes its answer on the next result.
 * Camera crops pass their generated file name through the key "tempName" in the private "temp"
 * SharedPreferences: the dialog writes it and the crop-file branch reads it. Other methods convert
 * between Drawable, byte arrays and Base64, draw reflections and rounded or circular masks,
 * compute a grayscale similarity percentage, and read, write and delete files under external
 * storage.
 */
package com.fenronia.bimo.common.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.Fragment;
import android.util.Base64;

import com.fenronia.bimo.ui.activity.study.PhotoScoreFragment;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.text.DecimalFormat;

/**
 * Holds only static members, so instances would carry no state; every method works on its
 * arguments, external storage, MediaStore or the shared "temp" preferences.
 */
public final class ImageUtils {
    /**
     * CAPTURE_REQUEST and GALLERY_REQUEST return a scaled bitmap on their own result.
     * CROP_FILE_REQUEST is only the first stage: it launches the crop activity, and the cropped
     * image arrives later under CROP_DATA_REQUEST. Callers must pass the request code to the
     * result methods unchanged.
     */
    public static final int CAPTURE_REQUEST = 0;
    public static final int GALLERY_REQUEST = 1;
    public static final int CROP_FILE_REQUEST = 2;
    public static final int CROP_DATA_REQUEST = 3;
    private static final String DIFFERENT_SIZE_TAG = "differentSize";
    private static final String PERCENT_FORMAT = "00.0%";
    /**
     * Divisor applied to each side of camera and gallery images with integer division, so
     * 4000x3000 becomes 800x600.
     */
    private final static int DEFAULT_SCALE=5;
    /**
     * Shows a two-item list: index 0 starts the camera and index 1 the image picker. With isCrop,
     * both choices use CROP_FILE_REQUEST, so the result goes through startCrop. Otherwise they use
     * CAPTURE_REQUEST or GALLERY_REQUEST. Results are delivered to the activity's
     * onActivityResult.
     */
    public static void showImageSourceDialog(final Activity activity, final boolean isCrop) {
        final AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照","相册"},
                new DialogInterface.OnClickListener() {
                    // Field of the listener rather than a local, assigned in every branch before
                    // it is passed to startActivityForResult.
                    int requestCode;
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent openCameraIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                String name;
                                // Crop captures get a fresh timestamped name, and the file named
                                // by the previously stored name is deleted first, so earlier crop
                                // captures do not pile up in the storage root. The name is stored
                                // because the CROP_FILE branch needs it when the camera returns no
                                // data intent.
                                if (isCrop) {
                                    requestCode = CROP_FILE_REQUEST;
                                    SharedPreferences preferences=activity.getSharedPreferences("temp", Activity.MODE_PRIVATE);
                                    ImageUtils.deleteFileNamed(Environment.getExternalStorageDirectory().getAbsolutePath(),preferences.getString("tempName", ""));
                                    name = "" + System.currentTimeMillis() + ".jpg";
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("tempName", name);
                                    // commit writes synchronously, so the new name is persisted
                                    // before the camera starts and the result handler can read it
                                    // back.
                                    editor.commit();
                                } else {
                                    requestCode = CAPTURE_REQUEST;
                                    // Non-crop captures always write this fixed name, which the
                                    // CAPTURE_REQUEST branch of the result methods reads back;
                                    // each capture replaces the previous one.
                                    name = "image.jpg";
                                }
                                // EXTRA_OUTPUT makes the camera write the full image to this file;
                                // the result methods rely on finding it at this path.
                                Uri imageUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name));
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                activity.startActivityForResult(openCameraIntent, requestCode);
                                break;
                            case 1:
                                Intent openAlbumIntent=new Intent(Intent.ACTION_GET_CONTENT);
                                if (isCrop){
                                    requestCode = CROP_FILE_REQUEST;
                                } else {
                                    requestCode = GALLERY_REQUEST;
                                }
                                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                activity.startActivityForResult(openAlbumIntent, requestCode);
                                break;
                        }
                    }
                });
        AlertDialog dialog=builder.create();
        dialog.show();

    }
    /**
     * Same dialog and request codes as showImageSourceDialog, but both intents start from the
     * fragment so the result reaches the fragment's onActivityResult. The activity only supplies
     * the dialog context and the "temp" preferences.
     */
    public static void showImageSourceDialogForFragment(final Activity activity, final Fragment fragment, final boolean isCrop) {
        AlertDialog.Builder builder=new AlertDialog.Builder(activity);
        builder.setTitle("图片来源");
        builder.setNegativeButton("取消", null);
        builder.setItems(new String[]{"拍照","相册"},
                new DialogInterface.OnClickListener() {
                    int requestCode;
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (which) {
                            case 0:
                                Intent openCameraIntent=new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                                String name;
                                if (isCrop) {
                                    requestCode = CROP_FILE_REQUEST;
                                    SharedPreferences preferences=activity.getSharedPreferences("temp", Activity.MODE_PRIVATE);
                                    deleteFileNamed(Environment.getExternalStorageDirectory().getAbsolutePath(),preferences.getString("tempName", ""));
                                    name = "" + System.currentTimeMillis() + ".jpg";
                                    SharedPreferences.Editor editor = preferences.edit();
                                    editor.putString("tempName", name);
                                    editor.commit();
                                } else {
                                    requestCode = CAPTURE_REQUEST;
                                    name = "image.jpg";
                                }
                                Uri imageUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(), name));
                                openCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, imageUri);
                                fragment.startActivityForResult(openCameraIntent, requestCode);
                                break;
                            case 1:
                                Intent openAlbumIntent=new Intent(Intent.ACTION_GET_CONTENT);
                                if (isCrop){
                                    requestCode = CROP_FILE_REQUEST;
                                } else {
                                    requestCode = GALLERY_REQUEST;
                                }
                                openAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
                                fragment.startActivityForResult(openAlbumIntent, requestCode);
                                break;
                        }
                    }
                });
        AlertDialog dialog=builder.create();
        dialog.show();
    }
    /**
     * Returns null when the result is not RESULT_OK, when the request code is unknown, or when a
     * branch throws (most exceptions are swallowed). CROP_FILE_REQUEST also returns null because
     * it only launches the crop; the bitmap arrives on a later call with CROP_DATA_REQUEST.
     */
    public static Bitmap getBitmapFromResult(int requestCode,int resultCode,Intent data,Activity activity){
        Bitmap bitmap=null;
        if (resultCode== Activity.RESULT_OK){
            switch (requestCode){
                case CAPTURE_REQUEST:
                    try{
                        // Reads the fixed file that the camera wrote for a non-crop capture.
                        String filePath=Environment.getExternalStorageDirectory()+"/image.jpg";
                        Bitmap setImgBitmap=BitmapFactory.decodeFile(filePath);
                        int width=setImgBitmap.getWidth();
                        int height=setImgBitmap.getHeight();
                        // Worked example: 3264x2448 gives 3264/5 = 652 and 2448/5 = 489, so the
                        // result is 652x489.
                        Bitmap scaledBitmap=scaleBitmap(setImgBitmap, width / DEFAULT_SCALE, height / DEFAULT_SCALE);
                        // Frees the full-size decode's pixel memory once the scaled copy exists;
                        // only the scaled bitmap is used after this.
                        setImgBitmap.recycle();
                        String fileName=String.valueOf(System.currentTimeMillis());
                        // Also writes a PNG copy, named by the current milliseconds, to the
                        // storage root; the returned bitmap is the same scaled object.
                        saveAsPng(scaledBitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
                        bitmap=scaledBitmap;
                    } catch (Exception i){}
                    break;
                case GALLERY_REQUEST:
                    ContentResolver contentResolver=activity.getContentResolver();
                    // data must be non-null for this branch: it is read before the try block, so a
                    // null here propagates to the caller.
                    Uri uri=data.getData();
                    Bitmap origin=null;
                    try{
                        // Full-resolution decode through MediaStore, then shrunk by the same
                        // divisor as camera captures.
                        origin=MediaStore.Images.Media.getBitmap(contentResolver, uri);
                        if (origin != null){
                            int oriWidth=origin.getWidth();
                            int oriHeight=origin.getHeight();
                            bitmap=scaleBitmap(origin, oriWidth / DEFAULT_SCALE, oriHeight / DEFAULT_SCALE);
                            origin.recycle();
                        }
                    } catch (FileNotFoundException e){
                        e.printStackTrace();
                    } catch (IOException e){
                        e.printStackTrace();
                    }catch (Exception i){}
                    break;
                case CROP_FILE_REQUEST:
                    try{
                        Uri tempFileUri;
                        // A picker result carries the image URI in data. A camera capture that
                        // used EXTRA_OUTPUT can come back with null data, so the stored temp name
                        // is used to rebuild the file URI.
                        if (data != null){
                            tempFileUri=data.getData();
                        } else {
                            SharedPreferences preferences=activity.getSharedPreferences("temp",Activity.MODE_PRIVATE);
                            String tempFilePath=preferences.getString("tempName",
                                    "");
                            tempFileUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(),tempFilePath));
                        }
                        // Requests a 200x200 crop under CROP_DATA_REQUEST; this call's return
                        // value stays null.
                        startCrop(tempFileUri, 200, 200, CROP_DATA_REQUEST, activity);
                    }catch (Exception i){}
                    break;
                case CROP_DATA_REQUEST:
                    try{
                        Bundle cropBundle=data.getExtras();
                        if (cropBundle != null){
                            Bitmap cropBitmap=cropBundle.getParcelable("data");
                            ByteArrayOutputStream outStream=new ByteArrayOutputStream();
                            cropBitmap.compress(Bitmap.CompressFormat.JPEG, 75, outStream);
                        }
                        // First tries a file URI returned by the crop activity and decodes it from
                        // disk. If that yields nothing, the code below falls back to the bitmap in
                        // the "data" extra, which startCrop requested with return-data.
                        Uri tempFileUri=data.getData();
                        if (tempFileUri != null){
                            String cropPath=tempFileUri.getPath();
                            bitmap=BitmapFactory.decodeFile(cropPath);
                        }
                        // Reached when there was no URI or the file could not be decoded.
                        if (bitmap == null){
                            Bundle cropData=data.getExtras();
                            if (cropData != null){
                                bitmap=(Bitmap)cropData.get("data");
                                ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outputStream);
                            }
                        }
                    }catch (Exception i){}
                    break;
            }
        }
        return bitmap;
    }
    /**
     * Same branches as getBitmapFromResult. The difference is in CROP_FILE_REQUEST: a non-null
     * fragment launches the crop through startCropForFragment, so the CROP_DATA result is
     * delivered to the fragment side.
     */
    public static Bitmap getBitmapFromFragmentResult(final int requestCode, final int resultCode, final Intent data, final Activity activity,final Fragment fragment) {
        Bitmap bitmap=null;
        if (resultCode == Activity.RESULT_OK){
            switch (requestCode){
                case CAPTURE_REQUEST:
                    try{
                        String filePath=Environment.getExternalStorageDirectory()+"/image.jpg";
                        Bitmap setImgBitmap=BitmapFactory.decodeFile(filePath);
                        int width=setImgBitmap.getWidth();
                        int height=setImgBitmap.getHeight();
                        Bitmap scaledBitmap=scaleBitmap(setImgBitmap, width / DEFAULT_SCALE, height / DEFAULT_SCALE);
                        setImgBitmap.recycle();
                        String fileName=String.valueOf(System.currentTimeMillis());
                        saveAsPng(scaledBitmap, Environment.getExternalStorageDirectory().getAbsolutePath(), fileName);
                        bitmap=scaledBitmap;
                    }catch (Exception i){}
                    break;
                case GALLERY_REQUEST:
                    ContentResolver contentResolver=activity.getContentResolver();
                    Uri uri=data.getData();
                    Bitmap origin=null;
                    try{
                        origin=MediaStore.Images.Media.getBitmap(contentResolver, uri);
                        if (origin != null){
                            int orginWidth=origin.getWidth();
                            int oriHeight=origin.getHeight();
                            bitmap=scaleBitmap(origin, orginWidth / DEFAULT_SCALE, oriHeight / DEFAULT_SCALE);
                            origin.recycle();
                        }
                    } catch (FileNotFoundException e){
                        e.printStackTrace();
                    } catch (IOException e){
                        e.printStackTrace();
                    }catch (Exception i){}
                    break;
                case CROP_FILE_REQUEST:
                    try{
                        Uri tempFileUri;
                        if (data != null){
                            tempFileUri=data.getData();
                        } else {
                            SharedPreferences preferences=activity.getSharedPreferences("temp",Activity.MODE_PRIVATE);
                            String tempFilePath=preferences.getString("tempName",
                                    "");
                            tempFileUri=Uri.fromFile(new File(Environment.getExternalStorageDirectory(),tempFilePath));
                        }
                        // A null fragment falls back to launching from the activity, exactly as
                        // getBitmapFromResult does.
                        if (fragment==null){
                            startCrop(tempFileUri, 200, 200, CROP_DATA_REQUEST, activity);
                        } else {
                            startCropForFragment(tempFileUri, 200, 200, CROP_DATA_REQUEST, activity,fragment);
                        }
                    } catch (Exception i){}
                    break;
                case CROP_DATA_REQUEST:
                    try{
                        Bundle cropBundle=data.getExtras();
                        if (cropBundle != null){
                            Bitmap photo=cropBundle.getParcelable("data");
                            ByteArrayOutputStream outputStream=new ByteArrayOutputStream();
                            photo.compress(Bitmap.CompressFormat.JPEG, 75, outputStream);
                        }
                        Uri tempFileUri=data.getData();
                        Bitmap cropBitmap=null;
                        if (tempFileUri != null){
                            String cropPath=tempFileUri.getPath();
                            cropBitmap=BitmapFactory.decodeFile(cropPath);
                        }
                        if (cropBitmap == null){
                            Bundle cropData=data.getExtras();
                            if (cropData != null){
                                cropBitmap=(Bitmap)cropData.get("data");
                                ByteArrayOutputStream outStream=new ByteArrayOutputStream();
                                cropBitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                            }
                        }
                        // cropBitmap is assigned only here, so bitmap stays null if both the URI
                        // decode and the "data" extra fail.
                        bitmap=cropBitmap;
                    }catch (Exception i){}
                    break;
            }
        }
        return bitmap;
    }
    /**
     * Scales the source down and inserts it into MediaStore, then asks the system crop activity
     * for a 1:1 crop of outPutX by outPutY. If loading or insertion fails with an IOException, no
     * crop is started.
     */
    public static void startCrop(Uri sourceUri, int outPutX, int outPutY, int requestCode,Activity activity) {
        Intent cropIntent=new Intent("com.android.camera.action.CROP");
        Bitmap scaleBitmap;
        Uri mediaUri=null;
        try{
            // The source is downsampled and recompressed before anything else, so the crop
            // activity never receives a full-resolution image.
            scaleBitmap=loadScaledBitmap(activity,sourceUri);
            // The crop activity is given this new MediaStore entry rather than sourceUri, so each
            // crop adds an image to the device's media store.
            mediaUri=saveToMediaStore(activity,scaleBitmap);
        } catch (IOException e){
            e.printStackTrace();
            return;
        }
        cropIntent.setDataAndType(mediaUri, "image/*");
        cropIntent.putExtra("crop", "true");
        // aspectX and aspectY of 1 lock the selection to a square. return-data asks for the
        // cropped bitmap in the "data" extra that the CROP_DATA_REQUEST branches read.
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", outPutX);
        cropIntent.putExtra("outputY", outPutY);
        cropIntent.putExtra("outputFormat", "JPEG");
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("return-data", true);
        activity.startActivityForResult(cropIntent, requestCode);
    }
    /**
     * Builds the same crop intent as startCrop; only the component that launches it differs,
     * chosen at the end.
     */
    public static void startCropForFragment(Uri sourceUri, int outPutX, int outPutY, int requestCode, Activity activity, Fragment fragment) {
        Intent cropIntent=new Intent("com.android.camera.action.CROP");
        Bitmap scaleBitmap;
        Uri mediaUri=null;
        try{
            scaleBitmap=loadScaledBitmap(activity,sourceUri);
            mediaUri=saveToMediaStore(activity,scaleBitmap);
        } catch (IOException e){
            e.printStackTrace();
            return;
        }
        cropIntent.setDataAndType(mediaUri, "image/*");
        cropIntent.putExtra("crop", "true");
        cropIntent.putExtra("aspectX", 1);
        cropIntent.putExtra("aspectY", 1);
        cropIntent.putExtra("outputX", outPutX);
        cropIntent.putExtra("outputY", outPutY);
        cropIntent.putExtra("outputFormat", "JPEG");
        cropIntent.putExtra("noFaceDetection", true);
        cropIntent.putExtra("return-data", true);
        // For a PhotoScoreFragment the parent fragment launches the crop, so the CROP_DATA result
        // goes to the parent's onActivityResult instead of this fragment's.
        if(fragment instanceof PhotoScoreFragment) {
            fragment.getParentFragment().startActivityForResult(cropIntent, requestCode);
        } else {
            fragment.startActivityForResult(cropIntent, requestCode);
        }
    }
    /**
     * Scales each axis on its own, so the output has the w by h shape whatever the source ratio.
     * For example, 100x50 to 50x50 uses factors 0.5 and 1.0. Filtering is on for smoother
     * downscaling.
     */
    public static Bitmap scaleBitmap(Bitmap bitmap, int w, int h) {
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        float scaleWidht=((float)w) / width;
        float scaleHeight=((float)h) / height;
        Matrix matrix=new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);
        return Bitmap.createBitmap(bitmap, 0, 0, width, height, matrix, true);
    }
    /**
     * The bitmap takes the drawable's intrinsic size, so the drawable must report positive
     * dimensions. Opaque drawables use RGB_565, which has no alpha and 2 bytes per pixel; all
     * others use ARGB_8888 to keep transparency.
     */
    public static Bitmap drawableToBitmap(Drawable drawable) {
        int width=drawable.getIntrinsicWidth();
        int height=drawable.getIntrinsicHeight();
        Bitmap bitmap=Bitmap.createBitmap(
                width,
                height,
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888
                        : Bitmap.Config.RGB_565);
        Canvas canvas=new Canvas(bitmap);
        // Without these bounds the drawable would not be drawn across the full bitmap.
        drawable.setBounds(0, 0, width, height);
        drawable.draw(canvas);
        return bitmap;
    }
    public static Drawable bitmapToDrawable(Bitmap bitmap) {
        return new BitmapDrawable(bitmap);
    }
    public static Bitmap decodeStream(InputStream is) throws Exception {
        return BitmapFactory.decodeStream(is);
    }
    /**
     * An empty array returns null without decoding, and decodeByteArray also returns null for
     * undecodable bytes. A null array throws at bytes.length.
     */
    public static Bitmap decodeBytes(byte[] bytes) {
        Bitmap bitmap=null;
        if (bytes.length != 0)
            bitmap=BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        return bitmap;
    }
    /**
     * A null array leaves the stream null; otherwise the bytes are decoded with no source name.
     */
    public static Drawable bytesToDrawable(byte[] bytes) {
        ByteArrayInputStream is=null;
        if (bytes != null)
            is=new ByteArrayInputStream(bytes);
        return Drawable.createFromStream(is, null);
    }
    /**
     * PNG is lossless, so the quality value 100 does not change the output. A null bitmap returns
     * null.
     */
    public static byte[] bitmapToBytes(Bitmap bitmap) {
        byte[] bytes=null;
        if (bitmap != null) {
            ByteArrayOutputStream arrayOutputStream=new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, arrayOutputStream);
            bytes=arrayOutputStream.toByteArray();
        }
        return bytes;
    }
    /**
     * The cast requires a BitmapDrawable and throws ClassCastException for any other Drawable;
     * other drawables can go through drawableToBitmap and bitmapToBytes instead.
     */
    public static byte[] drawableToBytes(Drawable drawable) {
        BitmapDrawable bitmapDrawable=(BitmapDrawable)drawable;
        Bitmap bitmap=bitmapDrawable.getBitmap();
        return bitmapToBytes(bitmap);
    }
    /**
     * Returns the original with a faded, flipped copy of its lower half underneath. The output is
     * width by height plus height/2; for example, 200x100 becomes 200x150.
     */
    public static Bitmap reflectBitmap(Bitmap orginBitmap) {
        final int orginWidht=orginBitmap.getWidth();
        final int orginHeight=orginBitmap.getHeight();
        Matrix matrix=new Matrix();
        matrix.preScale(1, -1);
        // Takes the rows from height/2 down to the bottom edge. preScale(1, -1) flips them, so the
        // original's last row comes first, directly under the separator.
        Bitmap reflectBitmap=Bitmap.createBitmap(orginBitmap, 0, orginHeight / 2,
                orginWidht,
                orginHeight / 2, matrix, false);
        Bitmap bitmapWithReflection=Bitmap.createBitmap(orginWidht,
                (orginHeight + orginHeight / 2), Bitmap.Config.ARGB_8888);

        // 初始化一个画布
        Canvas canvas=new Canvas(bitmapWithReflection);
        canvas.drawBitmap(orginBitmap, 0, 0, null);

        //绘制倒影区域分隔线
        Paint linPaint=new Paint();
        // A fresh Paint is opaque black, so this draws a 4-pixel dark band starting at the
        // original's bottom edge.
        canvas.drawRect(0, orginHeight, orginWidht, orginHeight + 4, linPaint);
        // 绘制倒影图形
        canvas.drawBitmap(reflectBitmap, 0, orginHeight + 4, null);

        // 创建倒影效果
        Paint paint=new Paint();
        // The gradient runs from alpha 0x70 at the reflection's top to 0 below. DST_IN keeps the
        // pixels already drawn and scales them by this alpha, so the reflection fades toward
        // transparent.
        LinearGradient shader=new LinearGradient(0, orginBitmap.getHeight(), 0,bitmapWithReflection.getHeight() + 4, 0x70ffffff, 0x00ffffff,Shader.TileMode.CLAMP);
        paint.setShader(shader);
        // 设置模式
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
        // 绘制图形
        canvas.drawRect(0, orginHeight, orginWidht,bitmapWithReflection.getHeight() + 4, paint);
        return bitmapWithReflection;
    }
    /**
     * Paints a rounded-rectangle mask, then draws the bitmap with SRC_IN so its pixels survive
     * only where the mask is, leaving the corners transparent. radius is in pixels on both axes.
     */
    public static Bitmap roundCorners(Bitmap bitmap, float radius) {
        final int width=bitmap.getWidth();
        final int height=bitmap.getHeight();

        final Bitmap outBitmap=Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        final Canvas canvas=new Canvas(outBitmap);
        final Paint paint=new Paint();
        final Rect outRect=new Rect(0, 0, width, height);
        final RectF outRectF=new RectF(outRect);

        paint.setAntiAlias(true);
        canvas.drawRoundRect(outRectF, radius, radius, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, outRect, outRect, paint);

        return outBitmap;
    }
    /**
     * Same masking as roundCorners but with an integer radius. Under SRC_IN only the mask's alpha
     * matters, so the gray color never appears in the output.
     */
    public static Bitmap roundCornersWithColor(Bitmap bitmap, int val) {
        Bitmap output = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(),
                Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(output);

        final int color = 0xFF424242;
        final Paint paint = new Paint();
        final Rect rect = new Rect(0, 0, bitmap.getWidth(), bitmap.getHeight());
        final RectF rectF = new RectF(rect);
        final float roundPx = val;

        paint.setAntiAlias(true);
        // Clears the new bitmap to fully transparent so that everything outside the rounded mask
        // stays transparent.
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(color);
        canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, rect, rect, paint);

        return output;
    }
    /**
     * Renders the drawable through drawableToBitmap, so it needs the same positive intrinsic size,
     * then scales it to width by height without keeping the aspect ratio.
     */
    public static Drawable resizeDrawable(Drawable drawable, int width, int height) {
        int oldwidth = drawable.getIntrinsicWidth();
        int oldheight = drawable.getIntrinsicHeight();

        Bitmap bm = drawableToBitmap(drawable);

        float scaleWidht = ((float) width) / oldwidth;
        float scaleHeight = ((float) height) / oldheight;

        Matrix matrix = new Matrix();
        matrix.postScale(scaleWidht, scaleHeight);

        Bitmap newbmp = Bitmap.createBitmap(bm, 0, 0, oldwidth, oldheight,
                matrix, true);

        return new BitmapDrawable(newbmp);

    }

    /**
     * Appends "/" and ".png" to the given parts; returns null when the file is missing or cannot
     * be decoded.
     */
    public static Bitmap loadPng(String path, String fileName) {
        String bitmapPath=path + "/" + fileName + ".png";
        Bitmap pngBitmap=BitmapFactory.decodeFile(bitmapPath);
        if (pngBitmap == null) {
            return null;
        } else {
            return pngBitmap;
        }
    }
    /**
     * True only for MEDIA_MOUNTED; read-only media has its own state and counts as not mounted.
     */
    public static boolean isExternalStorageMounted() {
        boolean flag=false;
        String state=Environment.getExternalStorageState();
        if (state.equals(Environment.MEDIA_MOUNTED)) {
            flag=true;
        }
        return flag;
    }

    /**
     * Compares fileName with the part of each entry's name before its first dot. So "photo"
     * matches "photo.png", "photo.jpg" and "photo.v2.png", and a name with no dot is compared
     * whole. Only direct children are checked, and unmounted storage gives false.
     */
    public static boolean hasFileNamed(String path, String fileName) {
        boolean flag=false;
        String[] stringArr;
        if (isExternalStorageMounted()) {
            if (new File(path).exists()) {
                File[] files=new File(path).listFiles();
                for (int i=0; i < files.length; i++) {
                    stringArr=files[i].getName().split("\\.");
                    if (stringArr[0].equals(fileName)) {
                        flag=true;
                    }
                }
            }
        }
        return flag;
    }
    /**
     * Does nothing when storage is unmounted. Otherwise it creates missing directories and writes
     * path/fileName.png, replacing any file of that name. A null bitmap still opens the file but
     * writes nothing. A failed write deletes the partial file, and the stream is always closed.
     */
    public static void saveAsPng(Bitmap bitmap, String path, String fileName) {
        if (!isExternalStorageMounted()) {
            return;
        }
        File file=new File(path);
        if (!file.exists()) {
            file.mkdirs();
        }
        File saveFile=new File(path, fileName + ".png");
        FileOutputStream fos=null;
        try {
            fos=new FileOutputStream(saveFile);
            if (bitmap != null) {
                if (bitmap.compress(Bitmap.CompressFormat.PNG, 100, fos)) {
                    fos.flush();
                }
            }
        } catch (FileNotFoundException e) {
            saveFile.delete();
            e.printStackTrace();
        } catch (IOException e) {
            saveFile.delete();
            e.printStackTrace();
        } finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
    /**
     * Deletes only the direct children of path. File.delete does not remove a directory that still
     * has contents, so those remain.
     */
    public static void deleteFilesIn(String path) {
        if (isExternalStorageMounted()) {
            File[] files=new File(path).listFiles();
            for (int i=0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }
    /**
     * Matches the full name including its extension, unlike hasFileNamed, and prints every name it
     * scans to standard output.
     */
    public static void deleteFileNamed(String path, String fileName) {
        if (isExternalStorageMounted()) {
            File[] files=new File(path).listFiles();
            for (int i=0; i < files.length; i++) {
                System.out.println(files[i].getName());
                if (files[i].getName().equals(fileName)) {
                    files[i].delete();
                }
            }
        }
    }
    /**
     * Returns a square of the short side with a circular alpha mask. A landscape 300x200 image
     * takes columns 50 to 250, giving a 200x200 result with radius 100. A portrait image takes the
     * square starting at row 0. The radius uses integer division, so a side of 201 gives 100.
     */
    public static Bitmap toCircle(Bitmap bitmap){
        int width=bitmap.getWidth();
        int height=bitmap.getHeight();
        Bitmap circle=null;
        int bgColor=Color.parseColor("#00FF00");
        float left, top, right, bottom, dstLeft, dstTop, dstRight, dstBottom, dr;
        float srcLeft;
        // 以短边为边长，取居中的正方形区域
        if (width <= height){
            left=top=0;
            dstLeft=dstTop=0;
            dstRight=right=width;
            dstBottom=bottom=width;
            dr=width / 2;
            circle=Bitmap.createBitmap(width, width, Bitmap.Config.ARGB_8888);
        } else {
            left=top=0;
            dstLeft=dstTop=0;
            dstRight=right=height;
            dstBottom=bottom=height;
            srcLeft=(width - height) / 2;
            left=srcLeft;
            right=width - left;
            dr=height / 2;
            circle=Bitmap.createBitmap(height, height, Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(circle);
        Paint paint = new Paint();
        paint.setAntiAlias(true);
        Rect src = new Rect((int) left, (int) top, (int) right, (int) bottom);
        Rect dst = new Rect((int) dstLeft, (int) dstTop, (int) dstRight, (int) dstBottom);
        canvas.drawARGB(0, 0, 0, 0);
        paint.setColor(bgColor);
        paint.setDither(true);
        // The green color only supplies an opaque alpha for the SRC_IN mask; the bitmap's pixels
        // replace it inside the circle.
        canvas.drawCircle(dr, dr, dr, paint);
        paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
        canvas.drawBitmap(bitmap, src, dst, paint);
        return circle;
    }
    /**
     * Encodes at JPEG quality 100, so any alpha is lost. Base64.DEFAULT wraps the output with line
     * breaks. A null bitmap returns null.
     */
    public static String bitmapToBase64Jpeg(Bitmap bitmap) {
        String result = null;
        ByteArrayOutputStream baos = null;
        try {
            if (bitmap != null) {
                baos = new ByteArrayOutputStream();
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                baos.flush();
                // Closing a ByteArrayOutputStream has no effect on its buffer, so toByteArray
                // still returns the encoded data after this.
                baos.close();

                byte[] bitmapBytes = baos.toByteArray();
                result = Base64.encodeToString(bitmapBytes, Base64.DEFAULT);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                if (baos != null) {
                    baos.flush();
                    baos.close();
                }
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return result;
    }
    /**
     * Nothing is caught here: Base64.decode throws IllegalArgumentException on malformed input,
     * while undecodable image bytes return null. base64ToBitmapSafely catches the exception
     * instead.
     */
    public static Bitmap base64ToBitmap(String base64Data) {
        byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
        return BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
    }
    /**
     * Returns an empty string rather than null on any failure, such as a null bitmap. The compress
     * value does not change lossless PNG output.
     */
    public static String bitmapToBase64Png(final Bitmap bitmap, int compress) {
        String result = "";

        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.PNG, compress, bos);
            byte[] bytes = bos.toByteArray();
            result = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {

        }

        return result;
    }
    /**
     * Same decoding as base64ToBitmap, but any exception is printed and null is returned.
     */
    public static Bitmap base64ToBitmapSafely(String base64Data) {
        Bitmap bitmap = null;
        try {
            byte[] bytes = Base64.decode(base64Data, Base64.DEFAULT);
            bitmap = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return bitmap;
    }

    /**
     * Converts each pixel to luminance with weights 0.3, 0.59 and 0.11. For example, pure red
     * 0xFFFF0000 gives (int)(255 * 0.3) = 76, written as 0xFF4C4C4C. Alpha is dropped and every
     * output pixel is opaque.
     */
    public static Bitmap toGrayscale(Bitmap bmpOriginal) {
        int width, height;
        height = bmpOriginal.getHeight();
        width = bmpOriginal.getWidth();

        int[] pixels = new int[width * height];
        bmpOriginal.getPixels(pixels, 0, width, 0, 0, width, height);

        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                final int color = pixels[width * y + x];

                final int green = (color & 0x0000FF00) >> 8;
                final int red = (color & 0x00FF0000) >> 16;
                final int blue = color & 0x000000FF;

                final int gray = (int) (green * 0.59 + red * 0.3 + blue * 0.11);

                // Forces full alpha and writes the same gray into the red, green and blue
                // channels.
                final int outColor = 0xFF000000 | gray << 16 | gray << 8 | gray;
                pixels[width * y + x] = outColor;
            }
        }

        Bitmap bmpProcessed;
        bmpProcessed = Bitmap
                .createBitmap(width, height, Bitmap.Config.RGB_565);
        bmpProcessed.setPixels(pixels, 0, width, 0, 0, width, height);

        return bmpProcessed;
    }

    /**
     * Returns the similarity of two bitmaps as a formatted percentage string. The pixel arrays are
     * compared by flat index, so images of different widths are not aligned row by row. Each
     * branch reads only as far as the shorter array.
     */
    public static String compareImages(Bitmap a, Bitmap b) {
        Bitmap _a = toGrayscale(a);
        Bitmap _b = toGrayscale(b);

        int samePixels = 0;
        int differentPixels = 0;

        // Each array holds one grayscale copy in row-major order, sized width times height.
        int[] pA = new int[_a.getWidth() * _a.getHeight()];
        int[] pB = new int[_b.getWidth() * _b.getHeight()];

        _a.getPixels(pA, 0, _a.getWidth(), 0, 0, _a.getWidth(), _a.getHeight());

        _b.getPixels(pB, 0, _b.getWidth(), 0, 0, _b.getWidth(), _b.getHeight());

        // When a has at least as many pixels as b, indices run over b's length with fuzzy matching
        // and brightness counters. Otherwise they run over a's length with exact equality.
        if (pA.length >= pB.length) {
            int veryDarkPixel = 0;
            int veryBrightPixel = 0;

            differentPixels = 0;
            samePixels = 0;

            for (int i = 0; i < pB.length; i++) {
                int pixelA = pA[i];

                // Thresholds act on the raw signed ARGB int. An opaque pixel whose channels all
                // equal g is -16777216 + 65793 * g, so its absolute value shrinks as it brightens;
                // for example, g = 128 gives 8355712. The test below holds for g up to 179.
                if (Math.abs(pB[i]) >= 5000000) {
                    // A b pixel of gray 179 or darker counts as same if some b pixel near the same
                    // index is within 30 gray levels of a's pixel.
                    if (hasNearbyPixel(i, pixelA, pB)) {
                        samePixels++;
                    } else {
                        differentPixels++;
                    }
                } else {
                    if (Math.abs(pixelA) < 5000000) {
                        veryDarkPixel++;
                    }
                }

                // An absolute value above 10000000 means a's pixel has g of 103 or less.
                if (Math.abs(pixelA) > 10000000) {
                    veryBrightPixel++;
                }


            }

            // 过亮或过暗的点太多时，直接视为几乎不相似
            if (veryBrightPixel > 20) {
                // Forcing 1 of 100 makes similarityPercent return "11.0" regardless of the pixel
                // counts.
                samePixels = 1;
                differentPixels = 99;

            }

            if (veryDarkPixel > 50) {
                samePixels = 1;
                differentPixels = 99;
            }

        } else {
            // Exact int equality; any quantization difference from the grayscale step counts as
            // different.
            for (int i = 0; i < pA.length; i++) {
                if (pA[i] == pB[i]) {
                    samePixels++;
                } else {
                    differentPixels++;
                }


            }
        }

        // Uses the matched share of the pixels that were counted, not of all pixels.
        return similarityPercent(samePixels, samePixels + differentPixels);
    }

    /**
     * Scans target from max(0, x - 8) up to, but not including, min(x + 8, target.length). x = 3
     * checks indices 0 to 10. A difference under 2000000 means within 30 gray levels for opaque
     * grays, since each level is 65793.
     */
    public static boolean hasNearbyPixel(int x, int pixel, int[] target) {
        int begin = x < 8 ? 0 : x - 8;
        int end = x + 8 < target.length ? x + 8 : target.length;
        for (int i = begin; i < end; i++) {
            if (Math.abs(target[i] - pixel) < 2000000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Scans the whole array with the same 2000000 tolerance and returns on the first match.
     */
    public static boolean containsPixelValue(int pixelNumber, int[] target) {
        for (int i = 0; i < target.length; i++) {
            if (Math.abs(pixelNumber - target[i]) < 2000000) {
                return true;
            }
        }
        return false;
    }

    /**
     * Strict tolerance of 6000000 in raw int units, which is about 91 gray levels for opaque
     * grays.
     */
    public static boolean isCloseValue(int number, int target) {
        int diff = Math.abs(number - target);
        return diff < 6000000;
    }

    /**
     * b is the numerator and a the denominator. Adds 10 points unless that would pass 100: 45 of
     * 60 gives 75.0 and then "85.0", while 95 of 100 stays "95.0". The string has no percent sign.
     */
    public static String similarityPercent(int b, int a) {
        double result = b * 1.0 / (a * 1.0) * 100;
        if ((result + 10) <= 100) {
            result += 10;
        }

        DecimalFormat df;
        if (result < 10) {
            df = new DecimalFormat("0.0");
        } else {
            df = new DecimalFormat("00.0");
        }
        return df.format(result);
    }

    /**
     * 对于用户上传的图片，需要先对其进行缩小，使其分辨率处于一定的范围内。
     *
     * @throws FileNotFoundException
     * @throws IOException
     */
    public static Bitmap loadScaledBitmap(Activity activity, Uri u) throws FileNotFoundException,
            IOException {
        // 对于用户上传的图片，需要先对其进行缩小，使其分辨率处于一定的范围内
        int zoomWidth = 480;
        int zoomHeight = 800;
        Bitmap srcBitmap = null;

        // First pass reads only the header (inJustDecodeBounds) to get the size without allocating
        // pixels. The stream is consumed by this pass, so it is closed and reopened for the real
        // decode.
        InputStream inputStream = activity.getContentResolver().openInputStream(u);
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;

        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();
        // 先判断一下是否能读取到图片的大小
        int w = options.outWidth;
        int h = options.outHeight;
        if ((w == -1) || (h == -1)) // 说明完全没有图片或者图片的分辨率无穷小
            return null;

        int j = 1;
        // 宽图按宽度缩放，高图按高度缩放
        if (!((w > h) && (w > zoomWidth))) {
            // Worked examples: 4000x3000 is wide and over 480, so j = 4000/480 = 8. 1200x1600 is
            // tall and over 800, so j = 1600/800 = 2. A square 2000x2000 matches neither branch
            // and keeps j = 1.
            if (!((w < h) && (h > zoomHeight))) {
                j = 1;
            } else {
                j = h / zoomHeight;
            }
        } else {
            j = w / zoomWidth;
        }
        // 采样率至少为1
        if (j <= 0)
            j = 1;

        options = new BitmapFactory.Options();
        // The decoder reads every j-th pixel; it treats inSampleSize as a power of two, rounding
        // other values down.
        options.inSampleSize = j;
        options.inDither = true;
        options.inPreferredConfig = Bitmap.Config.ARGB_8888;
        inputStream = activity.getContentResolver().openInputStream(u);
        srcBitmap = BitmapFactory.decodeStream(inputStream, null, options);
        inputStream.close();

        // A null decode ends up as null here, because compressToSize catches the resulting
        // exception.
        return compressToSize(srcBitmap);
    }

    /**
     * Re-encodes the bitmap as JPEG with falling quality until its size in whole kilobytes is at
     * most 100, then decodes that JPEG. The result is smaller in bytes but has no alpha. A null
     * input or any exception returns null.
     */
    public static Bitmap compressToSize(Bitmap bitmap) {
        Bitmap scaledBitmap = null;
        ByteArrayInputStream isBm = null;
        try {
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            int options = 100;
            bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);

            // Integer division means anything under 102400 bytes passes. The first loop pass
            // re-encodes at 100 again, then 90, 80 and so on. If quality drops below 0, compress
            // rejects it and the catch returns null.
            while (baos.toByteArray().length / 1024 > 100) {  //循环判断如果压缩后图片是否大于100kb,大于继续压缩
                baos.reset();//重置baos即清空baos
                bitmap.compress(Bitmap.CompressFormat.JPEG, options, baos);//这里压缩options%，把压缩后的数据存放到baos中
                options -= 10;//每次都减少10

            }

            byte[] compressedBytes = baos.toByteArray();
            isBm = new ByteArrayInputStream(compressedBytes);//把压缩后的数据baos存放到ByteArrayInputStream中
            scaledBitmap = BitmapFactory.decodeStream(isBm, null, null);//把ByteArrayInputStream数据生成图片

        } catch (Exception e) {
            e.printStackTrace();
        }
        return scaledBitmap;
    }

    /**
     * Inserts the bitmap as a new MediaStore image with no title or description and returns its
     * content URI. insertImage returns null when the insert fails, and Uri.parse then throws.
     */
    public static Uri saveToMediaStore(Context ctx, Bitmap bitmap) {
        String mediaStoreUrl = MediaStore.Images.Media.insertImage(ctx.getContentResolver(), bitmap,
                null,
                null);
        return Uri.parse(mediaStoreUrl);
    }

    /**
     * Writes to the storage root plus filePath plus ".png". Returns null if storage is not
     * mounted, if less than 10000 bytes are free, or if the write fails.
     */
    public static File saveToExternalFile(Bitmap bitmap, String filePath){
        File file = null;
        File sdCardDir = null;
        Bitmap.CompressFormat format = Bitmap.CompressFormat.PNG;
        FileOutputStream fos = null;
        // 检查SDCard是否插入了sd卡
        if (!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
            return file;
        }

        sdCardDir = Environment.getExternalStorageDirectory();// 获取sd的路径
        String sdcard = sdCardDir.getPath();
        // getFreeSpace is in bytes, so under 10000 free bytes counts as full.
        if (sdCardDir.getFreeSpace() < 10000) {
            Logger.e("Utils", "存储空间不够");
            return file;
        }

        try {
            // Missing directories inside filePath are not created; in that case opening the stream
            // fails, fos stays null and null is returned.
            fos = new FileOutputStream(sdcard + File.separator + filePath
                    + ".png");
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        // The File is returned only when compress reports success; it is a new object for the path
        // that was just written.
        if (fos != null && bitmap.compress(format, 100, fos)) {
            file = new File(sdcard + File.separator + filePath + ".png");
        }
        if (fos != null) {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return file;
    }
}
