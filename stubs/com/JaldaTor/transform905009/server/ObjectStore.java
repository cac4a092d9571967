// Stand-in for Amazon S3 (the calls the app's AmazonS3Client makes with path-style requests:
// multipart upload - initiate, upload part, complete, abort - plain put and delete) and for the media
// hosts: GET of a stored object gives its bytes; GET of any other video or sound path gives a
// placeholder made here (one second of silent WAV that the video player accepts); any other path is
// not found. It starts holding the images the bundled data names (Content.storeImages).
package com.JaldaTor.transform905009.server;

import com.JaldaTor.transform905009.server.BackendServer.Call;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class ObjectStore {

    /** The bucket this server's storage hands out (getawsinfo); any bucket named in a path works. */
    static final String BUCKET = "transform-appusers";
    private static final Pattern PART_NUMBER = Pattern.compile("<PartNumber>\\s*(\\d+)\\s*</PartNumber>");
    private static final String XML = "application/xml";
    private static final String S3_NAMESPACE = " xmlns=\"http://s3.amazonaws.com/doc/2006-03-01/\"";

    final String accessKey;
    final String secretKey;

    private static final class StoredObject {
        final byte[] data;
        final String contentType;
        final String etag;

        StoredObject(byte[] data, String contentType, String etag) {
            this.data = data;
            this.contentType = contentType;
            this.etag = etag;
        }
    }

    private static final class Upload {
        final String path;
        final String contentType;
        final Map<Integer, byte[]> parts = new TreeMap<>();

        Upload(String path, String contentType) {
            this.path = path;
            this.contentType = contentType;
        }
    }

    private final Map<String, StoredObject> objects = new HashMap<>();
    private final Map<String, Upload> uploads = new HashMap<>();
    private byte[] placeholderSound;

    ObjectStore() {
        SecureRandom random = new SecureRandom();
        StringBuilder access = new StringBuilder("AKID");
        StringBuilder secret = new StringBuilder();
        String letters = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567";
        String secretLetters = letters + "abcdefghijklmnopqrstuvwxyz+/";
        for (int i = 0; i < 16; i++) {
            access.append(letters.charAt(random.nextInt(letters.length())));
        }
        for (int i = 0; i < 40; i++) {
            secret.append(secretLetters.charAt(random.nextInt(secretLetters.length())));
        }
        accessKey = access.toString();
        secretKey = secret.toString();
    }

    /**
     * No Authorization header or signature is read here, so any request is accepted, whereas S3
     * answers an unsigned or wrongly signed request with 403.
     */
    synchronized void handle(Call call) throws IOException {
        String path = call.exchange.getRequestURI().getPath().replaceFirst("^/+", "");
        int slash = path.indexOf('/');
        String bucket = slash < 0 ? path : path.substring(0, slash);
        String key = slash < 0 ? "" : path.substring(slash + 1);
        boolean objectPath = !bucket.isEmpty() && !key.isEmpty();

        if (call.method.equals("POST") && call.has("uploads") && objectPath) {
            String uploadId = UUID.randomUUID().toString().replace("-", "");
            uploads.put(uploadId, new Upload(path, call.header("Content-Type")));
            xml(call, 200, "<InitiateMultipartUploadResult" + S3_NAMESPACE + "><Bucket>" + escape(bucket)
                    + "</Bucket><Key>" + escape(key) + "</Key><UploadId>" + uploadId + "</UploadId></InitiateMultipartUploadResult>");
        } else if (call.has("uploadId")) {
            Upload upload = uploads.get(call.param("uploadId"));
            if (upload == null || !upload.path.equals(path)) {
                s3Error(call, 404, "NoSuchUpload", "The specified upload does not exist.");
            } else if (call.method.equals("PUT") && call.has("partNumber")) {
                // Parts of any size are taken and a Content-MD5 header is not checked, unlike S3,
                // which answers BadDigest for a wrong Content-MD5 and EntityTooSmall at completion
                // when a part other than the last is under 5 MiB.
                byte[] part = payload(call);
                upload.parts.put(Integer.parseInt(call.param("partNumber")), part);
                call.reply(200, null, null, Map.of("ETag", "\"" + hex(md5(part)) + "\""));
            } else if (call.method.equals("POST")) {
                complete(call, upload, bucket, key);
            } else if (call.method.equals("DELETE")) {
                uploads.remove(call.param("uploadId"));
                call.reply(204, null, null);
            } else {
                s3Error(call, 405, "MethodNotAllowed", "The specified method is not allowed.");
            }
        } else if (call.method.equals("PUT") && objectPath) {
            byte[] data = payload(call);
            String etag = "\"" + hex(md5(data)) + "\"";
            objects.put(path, new StoredObject(data, call.header("Content-Type"), etag));
            call.reply(200, null, null, Map.of("ETag", etag));
        } else if (call.method.equals("DELETE") && objectPath) {
            objects.remove(path);
            call.reply(204, null, null);
        } else if (call.method.equals("GET") || call.method.equals("HEAD")) {
            read(call, path);
        } else {
            call.json(404, BackendServer.error("No such endpoint: " + call.method + " " + call.path));
        }
    }

    /** An object of the starting data, unless one is stored there already (objects stay from one start to the next). */
    synchronized void seed(String path, byte[] data) {
        objects.putIfAbsent(path, new StoredObject(data, "image/png", "\"" + hex(md5(data)) + "\""));
    }

    /** The parts the body lists (all parts when it lists none), joined in order into the object. */
    private void complete(Call call, Upload upload, String bucket, String key) throws IOException {
        Map<Integer, byte[]> chosen = new TreeMap<>();
        Matcher listed = PART_NUMBER.matcher(call.text());
        // Only part numbers are checked: the listed ETags are ignored and the TreeMap puts the
        // numbers in order, whereas S3 answers InvalidPart for an ETag that does not match and
        // InvalidPartOrder for parts not listed in ascending order.
        while (listed.find()) {
            int number = Integer.parseInt(listed.group(1));
            if (!upload.parts.containsKey(number)) {
                s3Error(call, 400, "InvalidPart", "Part " + number + " was not uploaded.");
                return;
            }
            chosen.put(number, upload.parts.get(number));
        }
        // A body that lists no parts joins every uploaded part, where S3 refuses a completion
        // request that lists none.
        if (chosen.isEmpty()) {
            chosen.putAll(upload.parts);
        }
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        ByteArrayOutputStream digests = new ByteArrayOutputStream();
        for (byte[] part : chosen.values()) {
            data.write(part);
            digests.write(md5(part));
        }
        String etag = "\"" + hex(md5(digests.toByteArray())) + "-" + chosen.size() + "\"";
        objects.put(upload.path, new StoredObject(data.toByteArray(), upload.contentType, etag));
        uploads.remove(call.param("uploadId"));
        xml(call, 200, "<CompleteMultipartUploadResult" + S3_NAMESPACE + "><Location>" + escape(call.base() + "/" + upload.path)
                + "</Location><Bucket>" + escape(bucket) + "</Bucket><Key>" + escape(key) + "</Key><ETag>"
                + escape(etag) + "</ETag></CompleteMultipartUploadResult>");
    }

    private void read(Call call, String path) throws IOException {
        StoredObject object = objects.get(path);
        String type = typeOf(path);
        if (object != null) {
            String contentType = object.contentType == null || object.contentType.startsWith("application/octet-stream")
                    ? (type != null ? type : "application/octet-stream") : object.contentType;
            call.reply(200, contentType, object.data, Map.of("ETag", object.etag));
        } else if (type != null && !type.startsWith("image/")) {
            call.reply(200, "audio/wav", placeholderSound());
        } else {
            s3Error(call, 404, "NoSuchKey", "The specified key does not exist.");
        }
    }

    /**
     * The media type a path's extension names (a name without extension is taken for an image, as
     * the image hosts serve them), null when it is no image, video or sound.
     */
    private static String typeOf(String path) {
        String name = path.toLowerCase(Locale.US).substring(path.lastIndexOf('/') + 1);
        if (name.indexOf('.') < 0) {
            return "image/png";
        }
        String extension = name.substring(name.lastIndexOf('.') + 1);
        switch (extension) {
            case "jpg":
            case "jpeg":
                return "image/jpeg";
            case "png":
            case "gif":
            case "webp":
            case "bmp":
                return "image/" + extension;
            case "mp4":
            case "m4v":
            case "mov":
            case "webm":
            case "3gp":
                return "video/" + extension;
            case "mp3":
            case "m4a":
            case "aac":
            case "wav":
                return "audio/" + extension;
            default:
                return null;
        }
    }

    /**
     * The request body; an aws-chunked body (streaming SigV4: "<hex size>;chunk-signature=..\r\n
     * <data>\r\n" .. a size of 0) is unwrapped to its data.
     */
    private static byte[] payload(Call call) {
        String sha = call.header("x-amz-content-sha256");
        String encoding = call.header("Content-Encoding");
        boolean chunked = sha != null && sha.startsWith("STREAMING-") || encoding != null && encoding.contains("aws-chunked");
        if (!chunked) {
            return call.body;
        }
        byte[] body = call.body;
        ByteArrayOutputStream data = new ByteArrayOutputStream();
        int at = 0;
        while (at < body.length) {
            int lineEnd = indexOfCrLf(body, at);
            if (lineEnd < 0) {
                throw new IllegalArgumentException("Bad aws-chunked body");
            }
            String header = new String(body, at, lineEnd - at, StandardCharsets.US_ASCII);
            // The chunk-signature after ";" is dropped without being checked, while S3 verifies
            // the signature of each chunk.
            int size = Integer.parseInt(header.split(";", 2)[0].trim(), 16);
            at = lineEnd + 2;
            if (size == 0) {
                break;
            }
            data.write(body, at, size);
            at += size + 2;
        }
        return data.toByteArray();
    }

    private static int indexOfCrLf(byte[] data, int from) {
        for (int i = from; i + 1 < data.length; i++) {
            if (data[i] == '\r' && data[i + 1] == '\n') {
                return i;
            }
        }
        return -1;
    }

    private static void xml(Call call, int status, String body) throws IOException {
        call.reply(status, XML, ("<?xml version=\"1.0\" encoding=\"UTF-8\"?>\n" + body).getBytes(StandardCharsets.UTF_8));
    }

    private static void s3Error(Call call, int status, String code, String message) throws IOException {
        xml(call, status, "<Error><Code>" + code + "</Code><Message>" + escape(message) + "</Message></Error>");
    }

    private static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }

    private static byte[] md5(byte[] data) {
        try {
            return MessageDigest.getInstance("MD5").digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02x", b & 0xff));
        }
        return text.toString();
    }

    /** One second of silence: a RIFF/WAVE file, 8 kHz mono 8-bit PCM. */
    private byte[] placeholderSound() throws IOException {
        if (placeholderSound == null) {
            int rate = 8000;
            ByteArrayOutputStream wav = new ByteArrayOutputStream();
            wav.write("RIFF".getBytes(StandardCharsets.US_ASCII));
            littleEndian(wav, 36 + rate, 4);
            wav.write("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
            littleEndian(wav, 16, 4);
            littleEndian(wav, 1, 2);
            littleEndian(wav, 1, 2);
            littleEndian(wav, rate, 4);
            littleEndian(wav, rate, 4);
            littleEndian(wav, 1, 2);
            littleEndian(wav, 8, 2);
            wav.write("data".getBytes(StandardCharsets.US_ASCII));
            littleEndian(wav, rate, 4);
            for (int i = 0; i < rate; i++) {
                wav.write(0x80);
            }
            placeholderSound = wav.toByteArray();
        }
        return placeholderSound;
    }

    private static void littleEndian(ByteArrayOutputStream out, int value, int bytes) {
        for (int i = 0; i < bytes; i++) {
            out.write((value >> (8 * i)) & 0xff);
        }
    }
}
