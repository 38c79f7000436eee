/*
 * Uploads files to S3 as multipart form POSTs. A general instance, built with only the HTTP
 * uploader, checks the two auxiliary descriptors and returns a per-descriptor instance for the
 * first whose matcher accepts the file. That instance finds its S3 section in the server response
 * under the key derived from its descriptor and builds the form fields from it. It then posts a
 * multipart body with those fields followed by the file. The POST runs asynchronously, and its
 * outcome goes to an EglCore callback that holds the listener.
 */
package unnamed;

import java.io.File;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Pattern;

import org.json.JSONObject;

public final class S3Uploader implements UploadHandler {
    public final UploadDescriptor descriptor;
    public final Callback2 configExtractor;
    public final HttpUploader httpUploader;

    /** The auxiliary files sent through a descriptor: the bundle and the SDK debug log. */
    public static final UploadDescriptor[] AUXILIARY_DESCRIPTORS = {
            new UploadDescriptor("bundle", "bundle", SwitchFunction.IS_BUNDLE_ZIP, ReportAttachmentFunction.ZIP_MIME),
            new UploadDescriptor("sdklogs", "sdklogs", ReportAttachmentFunction.DEBUG_LOG_FILTER, ReportAttachmentFunction.TEXT_MIME),
    };

    /** The general uploader: it has no descriptor and only finds the handler for a file. */
    public S3Uploader(HttpUploader httpUploader) {
        Preconditions.checkNotNull(httpUploader, "httpUploader");
        this.descriptor = null;
        this.configExtractor = ReportAttachmentFunction.KEY_WRAPPER;
        this.httpUploader = httpUploader;
    }

    /** The uploader of the descriptor whose matcher accepts the file, or null. */
    public final UploadHandler findHandler(File file) {
        // Descriptors are tried in array order, so a file that both matchers accept goes to the
        // bundle descriptor. Only an exact Boolean TRUE counts as a match.
        for (UploadDescriptor candidate : AUXILIARY_DESCRIPTORS) {
            if (Boolean.TRUE.equals(((Callback2) candidate.matcher).invoke(file))) {
                return new S3Uploader(candidate, ReportAttachmentFunction.KEY_WRAPPER, this.httpUploader);
            }
        }
        return null;
    }

    @Override
    public final void upload(File file, JSONObject s3Config, FileTaskListener listener) {
        uploadFile(file, s3Config, listener);
    }

    public S3Uploader(UploadDescriptor descriptor, ReportAttachmentFunction configExtractorFactory, HttpUploader httpUploader) {
        Preconditions.checkNotNull(descriptor, "descriptor");
        Preconditions.checkNotNull(configExtractorFactory, "configExtractorFactory");
        Preconditions.checkNotNull(httpUploader, "httpUploader");
        this.descriptor = descriptor;
        this.configExtractor = configExtractorFactory;
        this.httpUploader = httpUploader;
    }

    public final void uploadFile(File file, JSONObject response, FileTaskListener callback) {
        UploadConfig config;
        Preconditions.checkNotNull(file, "file");
        UploadDescriptor descriptor = this.descriptor;
        String configKey = descriptor.configKey;

        // The extractor turns the descriptor's config key into a holder naming the response field
        // that holds this file's S3 settings.
        JsonKeyHolder keyHolder = (JsonKeyHolder) this.configExtractor.invoke(configKey);

        keyHolder.getClass();
        JSONObject s3Config = response.optJSONObject(keyHolder.jsonKey);

        // config ends up null when the section is absent, its url is blank, or it has no body
        // object.
        if (s3Config != null) {
            String url = s3Config.optString("url");
            Preconditions.checkNotNull(url);
            if (StringUtils.isBlank(url)) {
                url = null;
            }

            if (url != null) {
                JSONObject body = s3Config.optJSONObject("body");
                if (body != null) {
                    String successActionStatus = body.optString("success_action_status");
                    Preconditions.checkNotNullExpressionValue(successActionStatus, "optString(...)");
                    // The status the server should answer with is read from success_action_status
                    // into an Integer that may be null.
                    Integer expectedStatus = StringNumbersKt.parseIntOrNull(successActionStatus);
                    Iterator<String> keys = body.keys();
                    Preconditions.checkNotNullExpressionValue(keys, "keys(...)");
                    // Body keys that pass the NOT_FILE_NAME filter become form fields. They are
                    // kept in iteration order by the LinkedHashMap, and their values are read with
                    // optString.
                    IterableWrapper keySource = new IterableWrapper(keys, 2);
                    LinesSequence keySequence = new LinesSequence(keySource);
                    ReportAttachmentFunction keyFilter = ReportAttachmentFunction.NOT_FILE_NAME;
                    TransformSequence filteredKeys = new TransformSequence(keySequence, keyFilter, 0);
                    LinkedHashMap<String, String> formFields = new LinkedHashMap<>();
                    FileTreeIterator keyIterator = new FileTreeIterator(filteredKeys);
                    while (keyIterator.hasNext()) {
                        Object fieldKey = keyIterator.next();
                        formFields.put((String) fieldKey, body.optString((String) fieldKey));
                    }
                    config = new UploadConfig(url, formFields, expectedStatus);
                } else {
                    config = null;
                }
            } else {
                config = null;
            }
        } else {
            config = null;
        }

        UploadConfig config3 = config;

        // Any missing piece ends here with a config failure that names the descriptor, before any
        // request is built.
        if (config == null) {
            callback.onUploadFailure(new FailureResult3(null, "Missing S3 config for " + descriptor.name, ResultStatus.CONFIG, false, null, null, null, null, 240));
            return;
        }

        Map<String, String> fields3 = MapUtils.copyOf(config3.formFields);
        String key = (String) fields3.get("key");

        // A key with no dot gets the file's extension appended. For example, key abc with
        // extension zip becomes abc.zip. A key that already has a dot, or an empty extension,
        // leaves the key unchanged.
        if (key != null && !StringUtils.containsChar(key, '.')) {
            String ext = FileExtensions.extensionOf(file);

            if (ext.length() > 0) {
                fields3.put("key", key + "." + ext);
            }
        }

        // The part's content type comes from the descriptor's factory applied to the file. The
        // success code comes from the parsed config.
        UploadRequest request = new UploadRequest(
                config3.url,
                file,
                (String) ((Callback2) descriptor.contentTypeFactory).invoke(file),
                fields3,
                config3.expectedSuccessCode
        );

        HttpUploader channel = this.httpUploader;
        channel.getClass();
        // A new random UUID, UTF-8 encoded, becomes the multipart boundary for each call.
        String uuid = UUID.randomUUID().toString();
        Preconditions.checkNotNullExpressionValue(uuid, "randomUUID().toString()");
        ByteString2 emptyHolder = ByteString2.EMPTY;
        ByteString2 boundary = Base64Codec.encodeUtf8(uuid);
        MediaType type = MultipartBody.MULTIPART_TYPE;
        ArrayList<HeaderPartData> parts = new ArrayList<>();

        MediaType mediaType = MultipartBody.MULTIPART_TYPE;
        Preconditions.checkNotNull(mediaType, "type");
        // The body type must have the top-level type multipart. Anything else is rejected with
        // IllegalArgumentException.
        if (!mediaType.type.equals("multipart")) {
            String msg = Preconditions.concat(mediaType, "multipart != ");
            throw new IllegalArgumentException(msg.toString());
        }

        // Each form field becomes a part without a filename, added before the file part, so the
        // file is always the last part of the form.
        for (Map.Entry<String, String> entry : fields3.entrySet()) {
            String name = entry.getKey();
            String value = entry.getValue();
            Preconditions.checkNotNull(name, "name");
            Preconditions.checkNotNull(value, "value");
            parts.add(FileUtils.formDataPart(name, null, ViewUtils2.toRequestBody(value, null)));
        }

        Pattern pattern = MediaType.TYPE_PATTERN;
        String contentType = request.contentType;
        Preconditions.checkNotNull(contentType, "<this>");
        MediaType parsedContentType;
        // An unparseable content type gives a file part with a null media type instead of failing
        // the upload.
        try {
            parsedContentType = AppHelper.parseMediaType(contentType);
        } catch (IllegalArgumentException ignored) {
            parsedContentType = null;
        }

        FileRequestBody fileBody = new FileRequestBody(parsedContentType, file);
        parts.add(FileUtils.formDataPart("file", file.getName(), fileBody));

        if (parts.isEmpty()) {
            throw new IllegalStateException("Multipart body must have at least one part.");
        }

        MultipartBody multipartBody = new MultipartBody(boundary, mediaType, ListUtils.toImmutableList(parts));
        RequestBuilder httpRequestBuilder = new RequestBuilder();
        httpRequestBuilder.url(request.url);
        httpRequestBuilder.method("POST", multipartBody);
        Request uploadRequest = httpRequestBuilder.build();

        // The final URL string is captured here so the response callback can report it.
        String uploadUrl = ((HttpUrl) uploadRequest.url).urlString;
        HttpClient httpClient = channel.client;
        httpClient.getClass();
        // The call is enqueued, and this method returns before the upload finishes. The EglCore
        // callback gets the listener, URL, request and uploader for reporting.
        HttpCall httpCall = new HttpCall(httpClient, uploadRequest);
        httpCall.enqueue(new EglCore(
                        callback,
                        uploadUrl,
                        request,
                        channel,
                        22
                )
        );
    }
}
