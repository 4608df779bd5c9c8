/*
 * Decodes a barcode or QR code from an in-memory bitmap in one synchronous call. The single method
 * halves the image and frees the caller's bitmap. It then limits ZXing's multi-format reader to a
 * fixed list of product, other one-dimensional, QR and Data Matrix formats. Finally it binarizes
 * the scaled image and returns the decode result, or null.
 */
import android.graphics.Bitmap

import com.google.zxing.BarcodeFormat
import com.google.zxing.BinaryBitmap
import com.google.zxing.DecodeHintType
import com.google.zxing.MultiFormatReader
import com.google.zxing.Result
import com.google.zxing.common.HybridBinarizer
import com.lanrorex.qrcode.RxImageTool
import com.lanrorex.qrcode.decode.BitmapLuminanceSource

import java.util.Hashtable
import java.util.Vector

import kotlin.jvm.JvmStatic

object RxQrBarTool {

    /**
     * 解析二维码图片, 可以解析二维码、条形码 <br></br>
     * (该功能可用于相册解析二维码、条形码)
     * 传入的图片解析前会被回收
     *
     * @param photo 二维码图片, 为空时返回 null
     * @return Result 解析结果, 解析失败时返回 null
     */
    @JvmStatic
    fun decodeFromPhoto(photo: Bitmap?): Result? {
        // Stays null for a null photo or when decoding throws, so null means both "no input" and
        // "nothing found".
        var result: Result? = null
        if (photo != null) {
            // Integer division halves each side, so a 1001x600 photo is decoded at 500x300.
            val scaledPhoto = RxImageTool.zoomBitmap(
                photo, photo.getWidth() / 2,
                photo.getHeight() / 2
            ) // 为了提高效率, 缩小了
            // The caller's bitmap is recycled here, after scaling, so it must not be drawn or read
            // once this method has been called.
            photo.recycle()
            val reader = MultiFormatReader()
            val hints: MutableMap<DecodeHintType, Any> = Hashtable<DecodeHintType, Any>(2)
            var decodeFormats = Vector<BarcodeFormat>()

            if (decodeFormats.isEmpty()) {
                decodeFormats = Vector()

                val PRODUCT_FORMATS = Vector<BarcodeFormat>(5)
                PRODUCT_FORMATS.add(BarcodeFormat.UPC_A)
                PRODUCT_FORMATS.add(BarcodeFormat.UPC_E)
                PRODUCT_FORMATS.add(BarcodeFormat.EAN_13)
                PRODUCT_FORMATS.add(BarcodeFormat.EAN_8)

                // Capacity is the four product formats plus four more. The final list holds these
                // eight plus QR_CODE and DATA_MATRIX, ten formats in all.
                val ONE_D_FORMATS = Vector<BarcodeFormat>(
                    PRODUCT_FORMATS.size +
                            4
                )
                ONE_D_FORMATS.addAll(PRODUCT_FORMATS)

                ONE_D_FORMATS.add(BarcodeFormat.CODE_39)
                ONE_D_FORMATS.add(BarcodeFormat.CODE_93)
                ONE_D_FORMATS.add(BarcodeFormat.CODE_128)
                ONE_D_FORMATS.add(BarcodeFormat.ITF)

                val QR_CODE_FORMATS = Vector<BarcodeFormat>(1)
                QR_CODE_FORMATS.add(BarcodeFormat.QR_CODE)

                val DATA_MATRIX_FORMATS = Vector<BarcodeFormat>(1)
                DATA_MATRIX_FORMATS.add(BarcodeFormat.DATA_MATRIX)

                decodeFormats.addAll(ONE_D_FORMATS)
                decodeFormats.addAll(QR_CODE_FORMATS)
                decodeFormats.addAll(DATA_MATRIX_FORMATS)
            }

            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats)
            reader.setHints(hints)

            try {
                result = reader.decodeWithState(
                    BinaryBitmap(
                        HybridBinarizer(
                            BitmapLuminanceSource(scaledPhoto)
                        )
                    )
                )
            } catch (e: Exception) {
                // Any decode failure, such as ZXing finding no code, is only printed, and the
                // method then returns null.
                e.printStackTrace()
            }

        }
        return result
    }

}
