package unnamed;

import android.content.ContentUris;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.content.pm.Signature;
import android.database.Cursor;
import android.net.Uri;

import androidx.core.provider.FontRequest;
import androidx.core.provider.FontsContractCompat;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** Finds the font provider of a FontRequest and asks it for fonts (Base64Codec.getFontFamilyResult). */
public final class FontProviderHelper {
    private FontProviderHelper() {
    }

    /**
     * The provider registered under the request's authority. It must belong to the request's
     * package, or NameNotFoundException is thrown; null when none is registered or when its
     * signing certificates match none of the request's certificate sets.
     */
    public static ProviderInfo findProvider(PackageManager packageManager, FontRequest request)
            throws PackageManager.NameNotFoundException {
        String authority = request.getProviderAuthority();
        ProviderInfo info = packageManager.resolveContentProvider(authority, 0);
        if (info == null) {
            throw new PackageManager.NameNotFoundException("No package found for authority: " + authority);
        }
        if (!info.packageName.equals(request.getProviderPackage())) {
            throw new PackageManager.NameNotFoundException("Found content provider " + authority
                    + ", but package was not " + request.getProviderPackage());
        }
        PackageInfo packageInfo = packageManager.getPackageInfo(info.packageName, PackageManager.GET_SIGNATURES);
        List<byte[]> signatures = new ArrayList<>();
        for (Signature signature : packageInfo.signatures) {
            signatures.add(signature.toByteArray());
        }
        List<List<byte[]>> certificates = request.getCertificates();
        if (certificates == null) {
            return null;
        }
        for (List<byte[]> set : certificates) {
            if (sameCertificates(signatures, set)) {
                return info;
            }
        }
        return null;
    }

    private static boolean sameCertificates(List<byte[]> signatures, List<byte[]> set) {
        if (signatures.size() != set.size()) {
            return false;
        }
        for (int i = 0; i < signatures.size(); i++) {
            if (!Arrays.equals(signatures.get(i), set.get(i))) {
                return false;
            }
        }
        return true;
    }

    /** The fonts the provider under authority offers for the request's query. */
    public static FontsContractCompat.FontInfo[] queryFonts(Context context, FontRequest request, String authority) {
        ArrayList<FontsContractCompat.FontInfo> result = new ArrayList<>();
        Uri uri = new Uri.Builder().scheme("content").authority(authority).build();
        Uri fileBaseUri = new Uri.Builder().scheme("content").authority(authority).appendPath("file").build();
        String[] projection = {
                FontsContractCompat.Columns._ID, FontsContractCompat.Columns.FILE_ID,
                FontsContractCompat.Columns.TTC_INDEX, FontsContractCompat.Columns.VARIATION_SETTINGS,
                FontsContractCompat.Columns.WEIGHT, FontsContractCompat.Columns.ITALIC,
                FontsContractCompat.Columns.RESULT_CODE};
        try (Cursor cursor = context.getContentResolver().query(uri, projection, "query = ?",
                new String[] {request.getQuery()}, null)) {
            if (cursor != null) {
                int resultCodeColumn = cursor.getColumnIndex(FontsContractCompat.Columns.RESULT_CODE);
                int idColumn = cursor.getColumnIndex(FontsContractCompat.Columns._ID);
                int fileIdColumn = cursor.getColumnIndex(FontsContractCompat.Columns.FILE_ID);
                int ttcColumn = cursor.getColumnIndex(FontsContractCompat.Columns.TTC_INDEX);
                int weightColumn = cursor.getColumnIndex(FontsContractCompat.Columns.WEIGHT);
                int italicColumn = cursor.getColumnIndex(FontsContractCompat.Columns.ITALIC);
                while (cursor.moveToNext()) {
                    int resultCode = resultCodeColumn != -1 ? cursor.getInt(resultCodeColumn) : 0;
                    int ttcIndex = ttcColumn != -1 ? cursor.getInt(ttcColumn) : 0;
                    Uri fontUri = fileIdColumn == -1
                            ? ContentUris.withAppendedId(uri, cursor.getLong(idColumn))
                            : ContentUris.withAppendedId(fileBaseUri, cursor.getLong(fileIdColumn));
                    int weight = weightColumn != -1 ? cursor.getInt(weightColumn) : 400;
                    boolean italic = italicColumn != -1 && cursor.getInt(italicColumn) == 1;
                    result.add(new FontsContractCompat.FontInfo(fontUri, ttcIndex, weight, italic, resultCode));
                }
            }
        }
        return result.toArray(new FontsContractCompat.FontInfo[0]);
    }
}
