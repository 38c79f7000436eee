/*
 * Uploads one session file to a storage endpoint and reports the result to a callback registered
 * for its path. startUpload registers the file with pendingRegistry and drops files of closing or
 * current sessions. upload2 either hands listed direct types to an ExistingUploadHandler, or asks
 * the network rules whether and how to upload, after which uploadToS3 computes the MD5 and sends a
 * multipart POST built from the upload config. handleResponse turns the HTTP reply into
 * reportSuccess or reportFailure, and reportSuccess checks the ETag against the MD5 before
 * deleting the file and, under a per-directory lock, the emptied session directory. The fields
 * file, context, md5 and uploadConfig carry one upload's state between these calls, so a second
 * upload on the same instance overwrites them.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONException;
import org.json.JSONObject;

/** Uploads a session file, or each file of a session directory, and reports the outcome to the registered callback. */
public final class FileUploader {

	public final NetworkProvider platform;
	/**
	 * fileOps and cacheFileOps are not read here; they are only passed on to the per-file
	 * uploaders that uploadDirectory creates.
	 */
	public final FileOperations fileOps;
	public final FileTypeResolver fileTypeResolver;
	public final FileOperations cacheFileOps;
	public final UploadDecider uploadDecider;
	/**
	 * Must be a FileTrackerImpl at runtime, because every use casts it; any other implementation
	 * throws ClassCastException, which only releaseFile swallows.
	 */
	public final FileTracker pendingRegistry;
	/**
	 * Supplies s3Config; wherever its s3Config is null, the coordinator's upload settings are used
	 * instead.
	 */
	public final BridgeHelper settings;

	/**
	 * Set by upload2 and startUpload and read later by the reporting methods, so they always
	 * describe the file most recently started on this instance.
	 */
	public Context context;
	public File file;
	/**
	 * Set before the file is sent; reportSuccess requires the response ETag to contain it and
	 * refuses to delete the file while it is null.
	 */
	public String md5;

	/**
	 * Filled by prepareS3Upload: handleResponse reads its successStatus, and buildMultipartBody
	 * reads its URL, body fields and media type, so it must be set before executeRequest runs on
	 * the multipart path.
	 */
	public UploadConfig uploadConfig;

	// lazy-initialized dependencies
	public S3Uploader s3Uploader;
	/**
	 * Built once, on first use, by getUploader and wrapped by the S3Uploader.
	 */
	public HttpUploader httpUploader;

	/**
	 * Null settings and null uploadDecider are replaced with defaults; the other dependencies are
	 * stored exactly as given.
	 */
	public FileUploader(NetworkProvider platform, FileOperations fileOps,
	             FileTypeResolver fileTypeResolver, FileOperations cacheFileOps,
	             UploadDecider uploadDecider,
	             FileTracker pendingRegistry, BridgeHelper settings) {
		this.platform = platform;
		this.fileOps = fileOps;
		this.fileTypeResolver = fileTypeResolver;
		this.cacheFileOps = cacheFileOps;
		this.pendingRegistry = pendingRegistry;
		this.settings = settings != null ? settings
				: new BridgeHelper(17, false);
		// The default decider is built from the same platform and resolver this uploader uses.
		this.uploadDecider = uploadDecider != null ? uploadDecider
				: new UploadDecider(platform, fileTypeResolver);
	}

	/**
	 * Creates the HttpUploader and the S3Uploader around it on the first call, both on the shared
	 * client from NetworkProvider.httpClient, and returns the cached instance afterwards.
	 */
	public final S3Uploader getUploader() {
		if (s3Uploader == null) {
			if (httpUploader == null) {
				HttpClient backend = (HttpClient) NetworkProvider.httpClient.getValue();
				httpUploader = new HttpUploader(backend);
			}
			s3Uploader = new S3Uploader(httpUploader);
		}
		return s3Uploader;
	}

	/**
	 * Sends the request synchronously and passes the response to handleResponse, which reports the
	 * outcome and throws on any status other than the expected one.
	 */
	public final void executeRequest(Request request) throws IOException {
		HttpClient backend = (HttpClient) NetworkProvider.httpClient.getValue();
		HttpCall call = new HttpCall(backend, request);
		try {
			HttpResponse response = call.execute();
			try {
				handleResponse(response);
			} catch (Throwable e) {
				try {
					response.close();
				} catch (Throwable closeError) {
					e.addSuppressed(closeError);
				}
				throw e;
			}
			response.close();
		} catch (IOException e) {
			String m = "[#status#] #method#".replace("#method#", "File Upload: failure").replace("#status#", "FAIL");
			HashMap<String, String> s = new HashMap<>();
			s.put("error", e.getMessage());
			AnalyticsLogger.logError(m, s);
			throw e;
		}
	}

	/**
	 * Success means the configured success status if one parses, else any 2xx. Example:
	 * successStatus "201" with a 200 reply counts as failure and ends in the mismatch IOException,
	 * while an empty or unparseable successStatus lets 200 through.
	 */
	public final void handleResponse(HttpResponse response) {
		try {
			String expectedCodeStr = uploadConfig != null ? uploadConfig.successStatus : null;
			Integer expectedCode = null;
			if (!TextUtils.isEmpty(expectedCodeStr)) {
				try {
					expectedCode = Integer.parseInt(expectedCodeStr);
				} catch (NumberFormatException ignored) {
				}
			}
			int statusCode = response.statusCode;
			Headers headers = response.headers;
			boolean successful = statusCode >= 200 && statusCode < 300;
			boolean matchesExpected;
			if (expectedCode != null) {
				matchesExpected = statusCode == expectedCode;
			} else {
				matchesExpected = successful;
			}
			// All headers are copied into a plain map for the result; the ETag is read separately
			// so reportSuccess can validate it.
			if (matchesExpected) {
				String etag = HttpResponse.header(response, "ETag");
				HashMap<String, String> headerMap = new HashMap<>();
				for (String name : (Set<String>) headers.names()) {
					headerMap.put(name, headers.get(name));
				}
				reportSuccess(new SuccessResult(statusCode, etag, headerMap));
				return;
			}
			// retrieve HTTP response message (reason phrase)
			String httpMsg = response.message;
			String requestUrl = ((HttpUrl) response.request.url).urlString;
			String responseBody;
			try {
				ResponseBody body = response.body;
				// A missing or unreadable body is reported as an empty string, so the status still
				// gets reported.
				responseBody = body != null ? body.string() : "";
			} catch (Exception ignored) {
				responseBody = "";
			}
			if (httpMsg == null || httpMsg.isEmpty()) {
				httpMsg = "HTTP " + statusCode;
			}
			// 5xx maps to SERVER and everything else, including 3xx and non-expected 2xx, maps to
			// CLIENT; retry is allowed for 5xx and 429 only. For example, 503 is SERVER and
			// retryable, 429 is CLIENT and retryable, and 404 is CLIENT and not retryable.
			ResultStatus status = statusCode >= 500
					? ResultStatus.SERVER
					: ResultStatus.CLIENT;
			boolean canRetry = statusCode >= 500 || statusCode == 429;
			HashMap<String, String> headerMap = new HashMap<>();
			for (String name : (Set<String>) headers.names()) {
				headerMap.put(name, headers.get(name));
			}
			FailureResult3 fr = new FailureResult3(statusCode, httpMsg, status, canRetry, null, responseBody, headerMap, requestUrl);
			// The callback is notified before the exception below, so listeners see the failure
			// even though the caller also gets an IOException.
			reportFailure(fr);

			if (expectedCode != null && statusCode != expectedCode) {
				throw new IOException(String.format("Upload response code mismatch: expected %d but got %d", expectedCode, statusCode));
			}

			throw new IOException("Upload failed with response code: " + statusCode);
		} catch (Throwable t) {
			// Rethrows the throwable unchanged, letting an IOException leave a method that
			// declares none; executeRequest relies on this to log it.
			throw sneakyThrow(t);
		}
	}

	/**
	 * Entry point for one path, without startUpload's registration and session checks; a missing,
	 * unreadable or non-regular path, directories included, only produces a SKIPPED failure for
	 * the callback.
	 */
	public final void upload2(Context context, File file) {
		this.context = context;
		this.file = file;
		JSONObject uploadData = (JSONObject) settings.s3Config;
		if (uploadData == null) {
			uploadData = AppHelper.getCoordinator().uploadSettings.s3Config;
		}
		if (file.exists() && file.isFile() && file.canRead()) {
			boolean direct = false;
			try {
				FileType fileType = FileTypeResolver.fromFileName(file.getName());
				direct = DirectUploadTypes.types.contains(fileType);
			} catch (Exception ignored) {
			}
			// Types in DirectUploadTypes go straight to ExistingUploadHandler with no network
			// decision or text-only check. A name FileTypeResolver cannot map is treated as
			// not direct.
			if (direct) {
				JSONObject s3ConfigToUse = (JSONObject) settings.s3Config;
				if (s3ConfigToUse == null) {
					s3ConfigToUse = AppHelper.getCoordinator().uploadSettings.s3Config;
				}
				// The MD5 lets reportSuccess check the ETag and delete the file, as uploadToS3 does.
				this.md5 = RideOfferUtil.md5Of(file);
				ExistingUploadHandler handler = new ExistingUploadHandler(platform, settings, getUploader());
				handler.upload(this.file, s3ConfigToUse, new FileWatchListener(this, 0));
			} else {
				// Check network conditions to determine if upload should proceed
				UploadDecider decider = this.uploadDecider;
				// The network type's ordinal picks the branch: 0 allows a full upload, 1 applies
				// the mobile data rules below, 2 refuses, and any other value throws.
				int ordinal = NetworkProvider.getNetworkType(context).ordinal();
				UploadDecision decision;
				if (ordinal != 0) {
					if (ordinal != 1) {
						if (ordinal != 2) {
							throw new NoMatchingBranchException(0);
						}
						decision = new UploadDecision("No network connection available", false, false);
					} else {
						// A per-session flag, keyed by the parent directory's name, lets this
						// session use mobile data regardless of the limits; a file without a
						// parent uses the bare key prefix.
						SharedPreferences sharedPreferences = context.getSharedPreferences("UXCamPreferences", 0);
						File parentFile = file.getParentFile();
						String sessionName = parentFile != null ? parentFile.getName() : null;
						String overrideKey = "override_mobile_data_data_only_setting_".concat(sessionName == null ? "" : sessionName);
						if (sharedPreferences != null && sharedPreferences.getBoolean(overrideKey, false)) {
							decision = new UploadDecision("Mobile data override enabled for session", true, false);
						} else {
							// Without the override, the coordinator's settings decide in this
							// order: text-only-on-mobile first, then an enabled positive limit
							// that chooses between a full and a text-only upload, and otherwise
							// the resolver's limit check, which allows or refuses outright.
							UploadSettings uploadSettings = AppHelper.getCoordinator().uploadSettings;
							if (uploadSettings.textOnlyOnMobile) {
								decision = new UploadDecision("Mobile data restricted to text files only", true, true);
							} else if (uploadSettings.mobileDataLimitEnabled && uploadSettings.mobileDataLimit > 0) {
								boolean belowLimit = ((FileTypeResolver) decider.fileTypeResolver).isWithinMobileDataLimit(context, file);
								decision = new UploadDecision(belowLimit ? "Below mobile data limit" : "Above mobile data limit, text only",
										true, !belowLimit);
							} else if (((FileTypeResolver) decider.fileTypeResolver).isWithinMobileDataLimit(context, file)) {
								decision = new UploadDecision("Mobile data usage within limits", true, false);
							} else {
								decision = new UploadDecision("Mobile data usage exceeds limits", false, false);
							}
						}
					}
				} else {
					decision = new UploadDecision("WiFi connection available", true, false);
				}
				// The decision and its reason are logged before they are acted on.
				String decisionMessage = "[#status#] #method#"
					.replace("#method#", "Upload decision made")
					.replace("#status#", "START");
				HashMap<String, String> decisionParams = new HashMap<>();
				decisionParams.put("site_of_error", "ModularFileUploader::upload()");
				decisionParams.put("decision", "" + decision.allowed);
				decisionParams.put("text_only", "" + decision.textOnly);
				decisionParams.put("reason", decision.reason);
				AnalyticsLogger.logInfo(decisionMessage, decisionParams);

				if (decision.allowed) {
					boolean textOnly = decision.textOnly;
					try {
						// For a regular file, listFiles yields null, so uploadDirectory returns
						// false and the text-only check and the upload follow.
						boolean uploadingDir = uploadDirectory();
						if (!uploadingDir) {
							checkTextOnly(textOnly);
							uploadToS3();
						}
					} catch (UploadSkippedException skip) {
						String m = skip.reason;
						FailureResult3 fr = new FailureResult3(null, m, ResultStatus.SKIPPED, true, null, null, Collections.EMPTY_MAP, null);
						final String filePath = this.file == null ? null : this.file.getAbsolutePath();
						UploadCallback cb = filePath == null ? null : dispatchToListeners.remove(filePath);
						if (cb != null) {
							cb.onFailure(fr);
						}
					} catch (Exception e) {
						((FileTrackerImpl) pendingRegistry).release(this.file);
						throw new RuntimeException("Upload process failed", e);
					}
				} else {
					((FileTrackerImpl) pendingRegistry).filePaths.remove(file.getAbsolutePath());
					// A refused upload removes the path from the tracker's path set and reports a
					// retryable SKIPPED failure carrying the decision reason.
					FailureResult3 result = new FailureResult3(null, decision.reason,
							ResultStatus.SKIPPED, true, null, null, Collections.EMPTY_MAP, null);

					final String filePath = this.file == null ? null : this.file.getAbsolutePath();
					UploadCallback cb = filePath == null ? null : dispatchToListeners.remove(filePath);
					if (cb != null) {
						cb.onFailure(result);
					}
				}
			}
		} else {
			// Also reached for directories and unreadable files, because the check above requires
			// an existing, readable, regular file.
			String message = "[#status#] #method#"
				.replace("#method#", "file doesn't exist")
				.replace("#status#", "START");
			HashMap<String, String> params = new HashMap<>();
			params.put("site_of_error", "ModularFileUploader::upload()");
			params.put("file_path", file.getAbsolutePath());
			AnalyticsLogger.logInfo(message, params);
			UploadCallback cb = dispatchToListeners.remove(file.getAbsolutePath());
			if (cb != null) {
				cb.onFailure(new FailureResult3(null, "file doesn't exist", ResultStatus.SKIPPED, true, null, null, Collections.EMPTY_MAP, null));
			}
		}
	}

	/** Uploads every non-".usid" file of a directory with its own uploader; returns false if there is nothing to list. */
	public final boolean uploadDirectory() {
		// listFiles is null for a non-directory or on an I/O error, and empty for an empty
		// directory; both cases return false.
		File[] files = file.listFiles();
		if (files != null && files.length != 0) {
			final FileTracker pendingRegistry = this.pendingRegistry;
			final BridgeHelper bridgeHelper = this.settings;
			for (final File f : files) {
				if (!f.getName().endsWith(".usid")) {
					// Each child gets a fresh uploader, so its file, md5 and config leave this
					// instance's state alone; children go through upload2, not startUpload, so
					// they skip addFile and the closing-session check.
					new FileUploader(platform, fileOps, fileTypeResolver, cacheFileOps, uploadDecider, pendingRegistry, bridgeHelper)
							.upload2(context, f);
				}
			}
			return true;
		}
		return false;
	}

	/**
	 * Under a text-only decision, only names starting with "data" pass: "data_1.json" proceeds,
	 * while "video.mp4" is released and skipped.
	 */
	public final void checkTextOnly(boolean isTextOnly) throws UploadSkippedException {
		if (isTextOnly && !file.getName().startsWith("data")) {
			((FileTrackerImpl) pendingRegistry).release(file);
			throw new UploadSkippedException();
		}
	}

	/**
	 * Reads the S3 upload settings for this file's type into uploadConfig.
	 * Returns false when an icon has no upload URL; the icon is then deleted.
	 */
	public final boolean prepareS3Upload(JSONObject s3JSON) throws Exception {
		// Detect file type to apply the correct configuration
		FileType fileType = FileTypeResolver.fromFileName(file.getName());
		// The resolved type's key selects the sub-object of the config; a missing entry gives an
		// empty body and an empty URL instead of an error.
		FileUploadInfo t = detectFileType(fileType, file);
		JSONObject json1 = s3JSON.optJSONObject(t.responseJsonKey);
		if (json1 == null) {
			json1 = new JSONObject();
		}
		String url = json1.optString("url");
		JSONObject jsonBodyObj = json1.optJSONObject("body");
		if (jsonBodyObj == null) {
			jsonBodyObj = new JSONObject();
		}
		String successActionState = jsonBodyObj.optString("success_action_status");
		// The file entry is dropped so that the part buildMultipartBody adds is the only one named
		// file.
		jsonBodyObj.remove("file");
		String key = jsonBodyObj.optString("key");
		// A key without a dot gets the type's extension: key "sessions/S1/video" with extension
		// "mp4" becomes "sessions/S1/video.mp4", while "x/bundle.zip" is kept as is.
		jsonBodyObj.put("key", !StringSplitter.contains(key, ".", false) ? key + "." + t.extension : key);
		// successActionState comes from the body's success_action_status and is used later by
		// handleResponse as the expected status code.
		uploadConfig = new UploadConfig(t.contentType, jsonBodyObj, url, successActionState);

		// If no upload URL for icons, S3 upload not needed
		boolean noUrlForIcon = fileType == FileType.ICON && url.isEmpty();
		// The deletion is best effort; on false, uploadToS3 releases the file and reports a 204
		// success, so a URL-less icon counts as done.
		if (noUrlForIcon) {
			final File iconFile = file;
			try {
				if (iconFile.exists()) {
					iconFile.delete();
				}
			} catch (Exception ignored) {
			}
			return false;
		}
		return true;
	}

	/**
	 * Logs the path, the size (0 once the file is gone) and the digest that uploadToS3 computes
	 * just before the request.
	 */
	public final void logUploadStart() {
		String m = "[#status#] #method#".replace("#method#", "File Upload: start upload").replace("#status#", "START");
		String fileName = file.getAbsolutePath();
		HashMap<String, String> s = new HashMap<>();
		s.put("file_name", fileName);
		long fileSize = 0;
		if (file.exists()) {
			fileSize = file.length();
		}
		s.put("file_size", "" + fileSize);
		s.put("is_offline_session", "false");
		s.put("md5", md5);
		AnalyticsLogger.logInfo(m, s);
	}

	/**
	 * Computes the MD5 and uploads the file, through an existing handler when one exists, else as a multipart POST.
	 */
	public final void uploadToS3() {
		try {
			// The digest is taken first so that reportSuccess can validate the ETag whichever
			// branch sends the file.
			this.md5 = RideOfferUtil.md5Of(file);

			JSONObject s3Config = (JSONObject) settings.s3Config;
			if (s3Config == null) {
				s3Config = AppHelper.getCoordinator().uploadSettings.s3Config;
			}

			S3Uploader useUploader = getUploader();
			File fileToUpload = file;

			// A handler already registered for this file takes over the transfer through a
			// listener; otherwise the multipart path below is used.
			UploadHandler existUploader = useUploader.findHandler(fileToUpload);
			if (existUploader == null) {
				// prepareS3Upload must run before logUploadStart and buildMultipartBody, which
				// read the uploadConfig it sets.
				if (!prepareS3Upload(s3Config)) {
					releaseFile();
					UploadCallback cb = dispatchToListeners.remove(fileToUpload.getAbsolutePath());
					if (cb != null) {
						// A 204 with no ETag and no headers reports completion when nothing was
						// sent.
						cb.onSuccess(new SuccessResult(204, null, Collections.EMPTY_MAP));
					}
					return;
				}
				logUploadStart();
				Request request = buildMultipartBody(uploadConfig);
				executeRequest(request);
			} else {
				FileWatchListener listener = new FileWatchListener(this, 1);
				existUploader.upload(fileToUpload, s3Config, listener);
			}
		} catch (Exception e) {
			((FileTrackerImpl) pendingRegistry).release(file);
			throw new RuntimeException("Upload failed", e);
		}
	}

	/**
	 * Maps the type's ordinal to a config key and a content type; the first two ordinals switch to
	 * application/zip when the extension is zip in any letter case, so "video.ZIP" keeps key video
	 * but gets type application/zip. Unknown ordinals throw.
	 */
	private FileUploadInfo detectFileType(FileType fileType, File f) {
		String zip = "application/zip";
		int ordinal = fileType.ordinal();
		switch (ordinal) {
			case 0:
				return new FileUploadInfo(FileExtensions.of(f), "video",
						!FileExtensions.of(f).equalsIgnoreCase("zip") ? "video/mp4" : zip);
			case 1:
				return new FileUploadInfo(FileExtensions.of(f), "data",
						!FileExtensions.of(f).equalsIgnoreCase("zip") ? "text/plain" : zip);
			case 2:
				return new FileUploadInfo(FileExtensions.of(f), "icon", "image/png");
			case 3:
				return new FileUploadInfo(FileExtensions.of(f), "bundle", "application/zip");
			case 4:
				return new FileUploadInfo(FileExtensions.of(f), "sdklogs", "text/plain");
			default:
				throw new NoMatchingBranchException(0);
		}
	}

	/**
	 * Releases the file on a best-effort basis: any error, including a registry that is not a
	 * FileTrackerImpl, is swallowed.
	 */
	public final void releaseFile() {
		try {
			final FileTracker pendingRegistry = this.pendingRegistry;
			final File file = this.file;
			((FileTrackerImpl) pendingRegistry).release(file);
		} catch (Throwable ignored) {
		}
	}

	/**
	 * Deletes the file only after the ETag confirms the upload. A missing ETag or uncomputed
	 * digest fails validation and throws after usage tracking, so no callback fires and the
	 * IOException reaches executeRequest.
	 */
	public final void reportSuccess(final SuccessResult result) {
		try {
			final String etag = result.etag;

			// Get file size for data usage tracking
			final long fileSize = file != null ? file.length() : 0;
			final boolean validationPassed;

			// Validate the upload against the file's MD5
			if (etag != null && md5 != null) {
				// The substring test tolerates the quotes around ETags: an ETag of "abc123" in
				// quotes passes for the digest abc123.
				if (etag.contains(md5)) {
					validationPassed = true;
				} else {
					String m = "[#status#] #method#".replace("#method#", "File Upload: MD5 validation failed").replace("#status#", "FAIL");
					HashMap<String, String> s = new HashMap<>();
					final String fileName = file != null ? file.getAbsolutePath() : "unknown";
					s.put("file_name", fileName);
					s.put("expected_md5", md5);
					s.put("s3_etag", etag);
					AnalyticsLogger.logError(m, s);
					throw new IOException("Upload integrity check failed: ETag does not match MD5");
				}
			} else {
				// Don't assume validation passed
				validationPassed = false;
			}

			// Track mobile data usage for connection-aware upload decisions
			if (NetworkProvider.getNetworkType(context) == NetworkType2.MOBILE) {
				if (NetworkProvider.getNetworkType(context) == NetworkType2.MOBILE) {
					// Bytes are counted on mobile before the validation check, so a transfer whose
					// deletion is refused is still counted.
					new DataUsageTracker(context, 0).addBytes(fileSize);
				}
			}

			// Throwing here keeps the file on disk and skips the telemetry and the callback below.
			if (!validationPassed) {
				throw new IOException("Refusing to delete file - upload integrity not confirmed");
			}

			// Data files are kept while their session still has an upload manifest
			File uploaded = file;
			// The file is deleted unless its name marks it as a data file and upload_manifest.json
			// sits beside it; a name that neither starts with data nor passes isDataFileName is
			// removed whether or not the manifest exists.
			if (uploaded == null || !uploaded.getName().startsWith("data") && !FileUtils.isDataFileName(file.getName())
					|| !new File(file.getParentFile(), "upload_manifest.json").isFile()) {
				try {
					AppContextHolder.deleteFile(file);
				} catch (Exception ignored) {
				}
				final File dir = file.getParentFile();
				if (dir != null) {
					// lock-protected cleanup helper
					performFullCleanupWithLock(dir);
				}
			}

			// Log successful upload to track data collection success rates
			TelemetryEvent event = new TelemetryEvent(1);
			event.eventName = "[#status#] #method#".replace("#method#", "File Upload: success");
			event.eventName = event.eventName.replace("#status#", "SUCCESS");
			File df = file;
			final String fileName = df != null ? df.getAbsolutePath() : "unknown";
			event.put("file_name", fileName);
			event.put("file_size", String.valueOf(fileSize));
			event.put("is_offline", String.valueOf(false));
			event.put("response_code", "" + result.responseCode);
			event.put("md5_validated", "" + validationPassed);
			event.put("s3_etag", etag);
			event.send(1);

			try {
				// Scheduler errors are ignored so they cannot block the callback.
				UploadScheduler.onUploadSucceeded();
			} catch (Exception ignored) {
			}

			final String filePath = file == null ? null : file.getAbsolutePath();
			UploadCallback cb = filePath == null ? null : dispatchToListeners.remove(filePath);
			if (cb != null) {
				cb.onSuccess(result);
			}
		} catch (Throwable t) {
			throw sneakyThrow(t);
		}
	}

	// helper: perform cleanup while holding the session directory lock
	private void performFullCleanupWithLock(File dir) {
		// The lock is keyed by directory name, so uploaders finishing files of the same session do
		// not list and delete the directory at the same time.
		final ReentrantLock lock = SessionRegistry.lockFor(dir.getName());
		lock.lock();
		try {
			final File[] remaining = dir.listFiles();
			// An empty or unlistable directory is deleted directly.
			if (remaining == null || remaining.length == 0) {
				try {
					AppContextHolder.deleteFile(dir);
				} catch (Exception ignored) {
				}
			} else if (!hasManifestFile(remaining) && !hasRemainingUploads(remaining)) {
				// Nothing left to upload: delete everything including the directory itself
				performCompleteCleanup(dir, remaining);
			}
		} finally {
			lock.unlock();
		}
	}

	// helper: check if manifest file exists in the files array
	private boolean hasManifestFile(File[] files) {
		if (files != null) {
			for (File item : files) {
				// Matched by exact name; a manifest anywhere in the directory blocks the full
				// cleanup.
				if ("upload_manifest.json".equals(item.getName())) {
					return true;
				}
			}
		}
		return false;
	}

	// helper: true when a file that still has to be uploaded is in the directory
	private boolean hasRemainingUploads(File[] files) {
		for (File item : files) {
			String name = item.getName();
			// Data files, icons, bundle.zip and the debug log count as still pending; names
			// outside these patterns do not block the cleanup and are deleted along with the
			// directory.
			if (name.startsWith("data") || FileUtils.isDataFileName(name)
					|| (name.startsWith("icon") || "bundle.zip".equals(name)
					|| "UXCamDebugLog.log".equals(name))) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Removes the session's preference entries before deleting its files and directory: the
	 * mobile-data override keyed by directory name and, when sessionKeyOf returns a non-empty key,
	 * that key itself and its verification_response_ entry.
	 */
	private void performCompleteCleanup(File dir, File[] files) {
		// Clean up SharedPreferences entries related to override settings and session
		String sessionId = dir.getName();
		Context ctx = context;
		// Without a context the preference entries are left in place, but the files are still
		// deleted.
		SharedPreferences prefs = ctx != null ?
				ctx.getSharedPreferences("UXCamPreferences", Context.MODE_PRIVATE)
				: null;
		String postfix = FileUtils2.sessionKeyOf(dir);
		// remove override setting
		String sessionId12 = sessionId;
		String overrideKey = "override_mobile_data_data_only_setting_" + sessionId12;
		if (prefs != null) {
			prefs.edit().remove(overrideKey).apply();
		}
		if (!postfix.isEmpty()) {
			if (prefs != null) {
				prefs.edit().remove(postfix).apply();
			}
			// remove verification response for session
			String verKey = "verification_response_".concat(postfix);
			if (prefs != null) {
				prefs.edit().remove(verKey).apply();
			}
		}

		// first we delete the files
		for (File f : files) {
			try {
				AppContextHolder.deleteFile(f);
			} catch (Exception ignored) {
			}
		}

		try {
			AppContextHolder.deleteFile(dir);
		} catch (Exception ignored) {
		}
	}

	/**
	 * Public entry point for a session file: it registers the file as pending, then either
	 * discards it because its session is closing or current, or continues with upload2.
	 */
	public final void startUpload(Context context, final File file) {
		((FileTrackerImpl) pendingRegistry).addFile(file);
		this.context = context;
		this.file = file;

		String sessionId = extractSessionIdFromPath(file);
		boolean isManuallyClosing = false;

		// A file outside the sessions root has no session id and always takes the normal path.
		if (sessionId != null && !sessionId.isEmpty()) {
			isManuallyClosing = isSessionManuallyClosing(sessionId);
		}

		// Files of a closing or currently active session are removed locally without server upload
		if (isManuallyClosing) {
			((FileTrackerImpl) pendingRegistry).filePaths.remove(file.getAbsolutePath());

			// Only a regular file is deleted; for a directory path only the 204 callback fires.
			if (file.isFile()) {
				file.delete();
			}

			// Notify callback that upload is "completed" (actually deleted)
			SuccessResult result = new SuccessResult(204, null, Collections.EMPTY_MAP);
			final String filePath1 = this.file == null ? null : this.file.getAbsolutePath();
			UploadCallback cb = filePath1 == null ? null : dispatchToListeners.remove(filePath1);
			if (cb != null) {
				cb.onSuccess(result);
			}

			return; // Skip normal upload process
		}

		upload2(context, file);
	}

	/**
	 * True when the registry map marks the id with Boolean.TRUE, or when the lifecycle's current
	 * session is a PendingSession with the same id; an error during the registry lookup counts as
	 * not closing.
	 */
	private boolean isSessionManuallyClosing(String sessionId) {
		boolean closing = false;
		try {
			closing = Boolean.TRUE.equals(SessionRegistry.sessions.get(sessionId));
		} catch (Exception ignored) {
		}

		// Check if the current session is this one
		boolean current = false;
		LifecycleManager reporter = LifecycleManager.instance;
		if (reporter != null) {
			Object currentSession = reporter.getCurrentSession();
			if (currentSession instanceof PendingSession) {
				String currentSessionId = ((PendingSession) currentSession).sessionId;
				if (sessionId.equals(currentSessionId)) {
					current = true;
				}
			}
		}

		return closing || current;
	}

	// Returns the name of the directory directly below the sessions root that contains the file
	private String extractSessionIdFromPath(File f) {
		// Walks up from the file's directory until a parent equals the root. With root /r, both
		// /r/S1/video.mp4 and /r/S1/sub/a.txt yield S1, while a file directly in /r yields null
		// because no directory above it has /r as parent.
		String rootPath = FileUtils.getRootUrl(true);
		if (rootPath == null) {
			return null;
		}
		File rootDir = new File(rootPath);
		File dir = f.isDirectory() ? f : f.getParentFile();
		while (dir != null) {
			File parent = dir.getParentFile();
			if (parent != null) {
				// Use proper path comparison instead of exact string match
				boolean isBaseDir;
				try {
					// Canonical paths resolve . and .. segments and links, so another spelling of
					// the same root still matches.
					isBaseDir = parent.getCanonicalFile().equals(rootDir.getCanonicalFile());
				} catch (IOException e) {
					// Fallback to exact matching if canonical path fails
					isBaseDir = parent.equals(rootDir);
				}

				if (isBaseDir) {
					return dir.getName();
				}
			}
			dir = parent;
		}
		return null;
	}

	public final Request buildMultipartBody(UploadConfig config) {
		// A random UUID serves as the multipart boundary, which makes a clash with the form data
		// or the file contents unlikely.
		String boundary = UUID.randomUUID().toString();
		ByteString2 boundaryBytes = Base64Codec.encodeUtf8(boundary);
		ArrayList parts = new ArrayList<>();
		MediaType multipartType = MultipartBody.DEFAULT_TYPE;
		if (!multipartType.type.equals("multipart")) {
			throw new IllegalArgumentException("multipart != " + multipartType);
		}

		// Add all key-value pairs from jsonBodyObject as form data
		JSONObject jsonBodyObject = config.body;
		// Every body field, including the rewritten key, becomes a form part in the JSON object's
		// key order; a field that getString rejects is printed and skipped.
		Iterator<String> keys = jsonBodyObject.keys();
		while (keys.hasNext()) {
			try {
				String key = keys.next();
				String value = jsonBodyObject.getString(key);
				parts.add(FileUtils.formDataPart(key, null, ViewUtils2.toRequestBody(value, null)));
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		// Set media type and add file part
		MediaType fileMediaType = null;
		try {
			// An unparseable content type leaves the file part without a media type instead of
			// failing the upload.
			fileMediaType = AppHelper.parseMediaType(config.mediaType);
		} catch (IllegalArgumentException ignored) {
		}
		// The file part is added after all form fields, since S3-style POST uploads ignore fields
		// that follow the file; its file name is the fixed X.
		parts.add(FileUtils.formDataPart("file", "X", new FileRequestBody(fileMediaType, file)));
		if (parts.isEmpty()) {
			throw new IllegalStateException("Multipart body must have at least one part.");
		}

		// Build the multipart request body
		MultipartBody multipartBody = new MultipartBody(boundaryBytes, multipartType, ListUtils.immutableCopy(parts));

		// Create the request with POST method - set URL first, then method
		RequestBuilder requestBuilder = new RequestBuilder();
		requestBuilder.url(config.url);
		requestBuilder.method("POST", multipartBody);

		return requestBuilder.build();
	}

	/**
	 * Logs the failure, tracks mobile data usage and notifies the registered callback.
	 */
	public final void reportFailure(final FailureResult3 result) {
		// Data usage is counted only when an HTTP code exists, meaning a response came back;
		// SKIPPED results built without a code add nothing.
		Integer code = result.code;
		try {
			final File file = this.file;
			// A $ in the file name is logged as /, so S1$video.mp4 appears as S1/video.mp4.
			String unsafeFileName = file != null ? file.getName().replace("$", "/") : "unknown";

			// Track mobile data usage for connection-aware upload decisions
			if (code != null) {
				if (this.file != null) {
					long fileSize = this.file.length();
					if (NetworkProvider.getNetworkType(context) == NetworkType2.MOBILE) {
						if (NetworkProvider.getNetworkType(context) == NetworkType2.MOBILE) {
							new DataUsageTracker(context, 0).addBytes(fileSize);
						}
					}
				}
			}

			TelemetryEvent event = new TelemetryEvent(1);
			event.eventName = "[#status#] #method#".replace("#method#", "File Upload: failed");
			event.eventName = event.eventName.replace("#status#", "FAIL");
			// A null code is sent as -1.
			event.put("response_code", "" + (code != null ? code : -1));
			event.put("http_response", result.message);
			event.put("file_name", unsafeFileName);
			event.put("is_offline", String.valueOf(false));
			event.put("url", result.url != null ? result.url : "");
			event.put("response_body", result.responseBody != null ? result.responseBody : "");
			event.send(2);
		} catch (Throwable ignored) {
		}
		final File file = this.file;
		UploadCallback cb = file == null ? null : dispatchToListeners.remove(file.getAbsolutePath());
		if (cb != null) {
			cb.onFailure(result);
		}
	}

	/**
	 * Maps each absolute file path to its callback; every reporting path removes the entry before
	 * calling it, so a registration fires at most once and outcomes for an unregistered path are
	 * dropped.
	 */
	public final ConcurrentHashMap<String, UploadCallback> dispatchToListeners = new ConcurrentHashMap<>();

	/**
	 * A CONFIG failure is logged, deletes an icon file and goes straight to the callback, skipping
	 * reportFailure's telemetry and usage tracking; any other status goes through reportFailure.
	 * Both paths release the file, the second even if reportFailure throws.
	 */
	public static void dispatchResult(final FileUploader fileUploader, FailureResult3 result) {
		if (result.status == ResultStatus.CONFIG) {
			try {
				String m = "[#status#] #method#".replace("#method#", "File Upload: config failure");
				m = m.replace("#status#", "FAIL");
				String unsafeFileName = fileUploader.file != null ? fileUploader.file.getAbsolutePath() : "unknown";
				HashMap<String, String> params = new HashMap<>();
				params.put("file_name", unsafeFileName);
				params.put("error", result.message);
				AnalyticsLogger.logError(m, params);
				// A null file makes getName throw here; the catch below absorbs it, so the release
				// and the callback still run.
				if (FileTypeResolver.fromFileName(fileUploader.file.getName()) == FileType.ICON) {
					final File iconFile = fileUploader.file;
					try {
						if (iconFile.exists()) {
							iconFile.delete();
						}
					} catch (Exception ignored) {
					}
				}
			} catch (Throwable ignored) {
			}
			fileUploader.releaseFile();
			UploadCallback cb = fileUploader.file == null ? null : fileUploader.dispatchToListeners.remove(fileUploader.file.getAbsolutePath());
			if (cb != null) cb.onFailure(result);
		} else {
			try {
				fileUploader.reportFailure(result);
			} finally {
				fileUploader.releaseFile();
			}
		}
	}

	// Rethrows a checked exception without declaring it
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
		// T is inferred as RuntimeException at the call sites, so throwing the cast Throwable
		// passes the compiler's checked-exception rules; the method never returns normally.
		throw (T) thrown;
	}
}
