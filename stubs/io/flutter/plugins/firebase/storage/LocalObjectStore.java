// Part of the firebase_storage plugin stand-in: a small local replacement for the storage server, which
// can't be had here. Each object is a file under the app's own folder, per bucket and path
// (<root>/<bucket>/objects/<path>), with its metadata beside it as a properties file
// (<root>/<bucket>/metadata/<path>).
package io.flutter.plugins.firebase.storage;

import android.net.Uri;
import android.util.Base64;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;

final class LocalObjectStore {
    /** The settable metadata fields; customMetadata is kept as "customMetadata.<key>". */
    private static final List<String> SETTABLE = Arrays.asList("cacheControl", "contentDisposition", "contentEncoding",
        "contentLanguage", "contentType");
    private static final String CUSTOM = "customMetadata.";

    private final File root;

    LocalObjectStore(File root) {
        this.root = root;
    }

    private File object(String bucket, String path) {
        return new File(root, bucket + "/objects/" + path);
    }

    private File metadataFile(String bucket, String path) {
        return new File(root, bucket + "/metadata/" + path);
    }

    /** The object's file, which must exist. */
    File existing(String bucket, String path) throws FileNotFoundException {
        File file = object(bucket, path);
        if (!file.isFile()) {
            throw new FileNotFoundException("No object exists at " + bucket + "/" + path);
        }
        return file;
    }

    /** Stores the bytes as the object, with the settable metadata given, and answers its full metadata. */
    synchronized Map<String, Object> put(String bucket, String path, byte[] data, Map<String, Object> settable) throws IOException {
        File file = object(bucket, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(data);
        }
        Properties properties = new Properties();
        properties.setProperty("timeCreated", String.valueOf(file.lastModified()));
        try {
            properties.setProperty("md5Hash", Base64.encodeToString(MessageDigest.getInstance("MD5").digest(data), Base64.NO_WRAP));
        } catch (NoSuchAlgorithmException e) {
            throw new IOException(e);
        }
        apply(properties, settable);
        write(bucket, path, properties);
        return metadata(bucket, path);
    }

    synchronized byte[] read(String bucket, String path) throws IOException {
        return Files.readAllBytes(existing(bucket, path).toPath());
    }

    synchronized Map<String, Object> metadata(String bucket, String path) throws IOException {
        File file = existing(bucket, path);
        Properties properties = properties(bucket, path);
        Map<String, Object> metadata = new HashMap<>();
        Map<String, String> custom = new HashMap<>();
        for (String key : properties.stringPropertyNames()) {
            if (key.startsWith(CUSTOM)) {
                custom.put(key.substring(CUSTOM.length()), properties.getProperty(key));
            } else if (key.equals("timeCreated")) {
                metadata.put(key, Long.parseLong(properties.getProperty(key)));
            } else {
                metadata.put(key, properties.getProperty(key));
            }
        }
        metadata.put("customMetadata", custom);
        metadata.put("bucket", bucket);
        metadata.put("fullPath", path);
        metadata.put("name", file.getName());
        metadata.put("size", file.length());
        metadata.put("updated", file.lastModified());
        return metadata;
    }

    /** Sets the given settable fields; a null value clears its field. */
    synchronized Map<String, Object> updateMetadata(String bucket, String path, Map<String, Object> settable) throws IOException {
        existing(bucket, path);
        Properties properties = properties(bucket, path);
        apply(properties, settable);
        write(bucket, path, properties);
        return metadata(bucket, path);
    }

    /** Deletes the object and its metadata, and the folders that this leaves empty, as a folder is only a path prefix. */
    synchronized void delete(String bucket, String path) throws IOException {
        File file = existing(bucket, path);
        file.delete();
        metadataFile(bucket, path).delete();
        File objects = object(bucket, "");
        for (File folder = file.getParentFile(); !folder.equals(objects) && folder.delete(); folder = folder.getParentFile()) {
        }
    }

    String downloadUrl(String bucket, String path) throws FileNotFoundException {
        return Uri.fromFile(existing(bucket, path)).toString();
    }

    /**
     * The objects (items) and folders (prefixes) directly under the path, by name, starting after the
     * page token, at most maxResults of them; the next page token is the last name given when more follow.
     */
    synchronized Map<String, Object> list(String bucket, String path, int maxResults, String pageToken) {
        File[] children = object(bucket, path).listFiles();
        List<String> names = new ArrayList<>();
        for (File child : children == null ? new File[0] : children) {
            names.add(child.getName());
        }
        names.sort(null);
        List<Map<String, Object>> items = new ArrayList<>();
        List<Map<String, Object>> prefixes = new ArrayList<>();
        String nextPageToken = null;
        for (String name : names) {
            if (pageToken != null && name.compareTo(pageToken) <= 0) {
                continue;
            }
            if (items.size() + prefixes.size() == maxResults) {
                nextPageToken = pageToken;
                break;
            }
            String childPath = path.isEmpty() ? name : path + "/" + name;
            (object(bucket, childPath).isDirectory() ? prefixes : items).add(FlutterFirebaseStoragePlugin.reference(bucket, childPath));
            pageToken = name;
        }
        Map<String, Object> result = new HashMap<>();
        result.put("items", items);
        result.put("prefixes", prefixes);
        result.put("pageToken", nextPageToken);
        return result;
    }

    private Properties properties(String bucket, String path) throws IOException {
        Properties properties = new Properties();
        File file = metadataFile(bucket, path);
        if (file.isFile()) {
            try (InputStream in = new FileInputStream(file)) {
                properties.load(in);
            }
        }
        return properties;
    }

    private void write(String bucket, String path, Properties properties) throws IOException {
        File file = metadataFile(bucket, path);
        file.getParentFile().mkdirs();
        try (OutputStream out = new FileOutputStream(file)) {
            properties.store(out, null);
        }
    }

    @SuppressWarnings("unchecked")
    private static void apply(Properties properties, Map<String, Object> settable) {
        if (settable == null) {
            return;
        }
        for (String key : SETTABLE) {
            if (settable.containsKey(key)) {
                set(properties, key, settable.get(key));
            }
        }
        Map<String, Object> custom = (Map<String, Object>) settable.get("customMetadata");
        if (custom != null) {
            for (Map.Entry<String, Object> entry : custom.entrySet()) {
                set(properties, CUSTOM + entry.getKey(), entry.getValue());
            }
        }
    }

    private static void set(Properties properties, String key, Object value) {
        if (value == null) {
            properties.remove(key);
        } else {
            properties.setProperty(key, value.toString());
        }
    }
}
