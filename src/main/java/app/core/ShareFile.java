package app.core;

import android.util.Base64;
import android.util.Log;

import com.hierynomus.msdtyp.AccessMask;
import com.hierynomus.msfscc.fileinformation.FileAllInformation;
import com.hierynomus.msfscc.fileinformation.FileIdBothDirectoryInformation;
import com.hierynomus.mssmb2.SMB2CreateDisposition;
import com.hierynomus.mssmb2.SMB2ShareAccess;
import com.hierynomus.mssmb2.SMBApiException;
import com.hierynomus.smbj.SMBClient;
import com.hierynomus.smbj.SmbConfig;
import com.hierynomus.smbj.auth.AuthenticationContext;
import com.hierynomus.smbj.share.DiskEntry;
import com.hierynomus.smbj.share.DiskShare;
import com.hierynomus.smbj.share.File;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.PipedInputStream;
import java.io.PipedOutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

/**
 * A file on a network share, "scheme://user:pass@host:port/share/path" (smb, ftp, sftp, webdav),
 * parsed by FileCopier.parseShareUri. WebDAV shares are read and written over http with the app's
 * WebDAV client (MultiTypeHolder holding an OkHttpClient; it has no MKCOL, so folders are not made; size
 * and date come from PROPFIND when the server gives them). SMB shares are read and
 * written with smbj (a new session for each call; the user, or a guest when none is given). The
 * other protocol clients (ftp, sftp) are not in this build: the share's host and port are reached,
 * but nothing is read or written, so a connection test (check) fails, with "no answer" logged when
 * nothing listens there.
 */
public final class ShareFile extends StorageFile {
    private static final String[] SCHEMES = {"smb://", "ftp://", "sftp://", "webdav://"};
    private static final int[] PORTS = {445, 21, 22, 80};
    /** The WebDAV shares' client: its connections are shared, each share adds its own credentials. */
    private static final OkHttpClient DAV_CLIENT = new OkHttpClient.Builder()
            .connectTimeout(15, TimeUnit.SECONDS)
            .readTimeout(30, TimeUnit.SECONDS)
            .build();

    public String uri;
    /** host (configIndex), port (archivePath), user (softApIndex), password (configPaths), share (softApPaths), path (context). */
    public WifiBackup share;
    private final int defaultPort;

    /** True for the addresses of a network share. */
    public static boolean isShare(String path) {
        return port(path) != -1;
    }

    private static int port(String path) {
        for (int i = 0; i < SCHEMES.length; i++) {
            if (path.startsWith(SCHEMES[i])) {
                return PORTS[i];
            }
        }
        return -1;
    }

    public ShareFile(String uri) {
        this.uri = uri;
        this.share = FileCopier.parseShareUri(uri);
        this.defaultPort = port(uri);
    }

    @Override
    public String getPath() {
        return uri;
    }

    @Override
    public String getName() {
        String path = uri.endsWith("/") ? uri.substring(0, uri.length() - 1) : uri;
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The WebDAV client for this share, or null when it is not a WebDAV share. */
    private MultiTypeHolder dav() {
        if (!uri.startsWith("webdav://")) {
            return null;
        }
        if (share.softApIndex == null) {
            return new MultiTypeHolder(0, DAV_CLIENT);
        }
        String pass = share.configPaths != null ? (String) share.configPaths : "";
        String auth = "Basic " + Base64.encodeToString((share.softApIndex + ":" + pass).getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        return new MultiTypeHolder(0, DAV_CLIENT.newBuilder()
                .addInterceptor(chain -> chain.proceed(chain.request().newBuilder().header("Authorization", auth).build()))
                .build());
    }

    /** The http address of this WebDAV path, its segments percent-encoded. */
    private String url() {
        int slash = uri.indexOf('/', Math.max(uri.indexOf("://") + 3, uri.lastIndexOf('@')));
        String path = slash == -1 ? "/" : uri.substring(slash);
        int port = share.archivePath != null ? Integer.parseInt((String) share.archivePath) : defaultPort;
        try {
            return new URI("http", null, (String) share.configIndex, port, path, null, null).toASCIIString();
        } catch (Exception e) {
            throw new IllegalArgumentException(uri, e);
        }
    }

    /** PROPFIND at depth 0 or 1; the type of each resource is taken from its href (folders end in '/'). */
    private List<WebDavResource> propfind(int depth) throws IOException {
        List<WebDavResource> found = dav().propfind(url(), depth, new HashSet());
        if (found != null && !found.isEmpty()) {
            type = found.get(0).href.getPath().endsWith("/") ? 2 : 3;
        }
        return found;
    }

    /** One call on this path of an SMB share (its path inside the share with '\\' separators). */
    private interface SmbCall<T> {
        T run(DiskShare disk, String path) throws Exception;
    }

    /** Runs the call in a session of its own, or returns null when this is not an SMB share. */
    private <T> T smb(SmbCall<T> call) throws Exception {
        if (!uri.startsWith("smb://")) {
            return null;
        }
        int port = share.archivePath != null ? Integer.parseInt((String) share.archivePath) : defaultPort;
        AuthenticationContext auth = share.softApIndex == null ? AuthenticationContext.guest()
                : new AuthenticationContext((String) share.softApIndex, (share.configPaths != null ? (String) share.configPaths : "").toCharArray(), null);
        try (SMBClient client = new SMBClient(SmbConfig.builder().withTimeout(10, TimeUnit.SECONDS).build());
             DiskShare disk = (DiskShare) client.connect((String) share.configIndex, port).authenticate(auth).connectShare((String) share.softApPaths)) {
            return call.run(disk, ((String) share.context).replace('/', '\\'));
        }
    }

    /** Fills type, size and date from the share; false when the path is not there. */
    private boolean smbInfo() throws Exception {
        return smb((disk, path) -> {
            try {
                FileAllInformation info = disk.getFileInformation(path);
                type = info.getStandardInformation().isDirectory() ? 2 : 3;
                size = info.getStandardInformation().getEndOfFile();
                lastModified = info.getBasicInformation().getLastWriteTime().toEpochMillis();
                return true;
            } catch (SMBApiException e) {
                return false;
            }
        });
    }

    @Override
    public boolean isValid() {
        return share.configIndex != null;
    }

    /** Reaches the share's host; for ftp and sftp, without the protocol's client, the share itself stays unread. */
    @Override
    public boolean exists() {
        if (dav() != null) {
            try {
                List<WebDavResource> found = propfind(0);
                if (found == null || found.isEmpty()) {
                    return false;
                }
                size = found.get(0).contentLength;
                lastModified = found.get(0).modified;
                return true;
            } catch (IOException | RuntimeException e) {
                Log.w("3c.files", "No " + uri + ": " + e);
                return false;
            }
        }
        if (uri.startsWith("smb://")) {
            try {
                return smbInfo();
            } catch (Exception e) {
                Log.w("3c.files", "No " + uri + ": " + e);
                return false;
            }
        }
        String host = (String) share.configIndex;
        int port = share.archivePath != null ? Integer.parseInt((String) share.archivePath) : defaultPort;
        try (Socket socket = new Socket()) {
            socket.connect(new InetSocketAddress(host, port), 10000);
            Log.w("3c.files", "No client in this build for " + uri.substring(0, uri.indexOf(':')) + " shares: " + host + ":" + port);
        } catch (IOException | RuntimeException e) {
            Log.w("3c.files", "No answer from " + host + ":" + port + ": " + e);
        }
        return false;
    }

    @Override
    public StorageFile getParent() {
        int slash = uri.lastIndexOf('/');
        return slash > uri.indexOf("://") + 2 ? new ShareFile(uri.substring(0, slash)) : null;
    }

    /** A listed child of this folder, told to the filter. */
    private ShareFile child(String name, boolean folder, long size, long modified, FileFilter fileFilter) {
        ShareFile child = new ShareFile(childPath(uri, name));
        child.type = folder ? 2 : 3;
        child.size = size;
        child.lastModified = modified;
        if (fileFilter != null) {
            fileFilter.onFile(child);
        }
        return child;
    }

    @Override
    public StorageFile[] listFiles(FileFilter fileFilter) {
        if (uri.startsWith("smb://")) {
            try {
                return smb((disk, path) -> {
                    List<StorageFile> children = new ArrayList<>();
                    for (FileIdBothDirectoryInformation entry : disk.list(path)) {
                        if (entry.getFileName().equals(".") || entry.getFileName().equals("..")) {
                            continue;
                        }
                        children.add(child(entry.getFileName(), (entry.getFileAttributes() & 0x10) != 0,
                                entry.getEndOfFile(), entry.getLastWriteTime().toEpochMillis(), fileFilter));
                    }
                    return children.toArray(new StorageFile[0]);
                });
            } catch (Exception e) {
                Log.w("3c.files", "Failed to list " + uri + ": " + e);
                return null;
            }
        }
        if (dav() == null) {
            return null;
        }
        try {
            List<WebDavResource> found = propfind(1);
            if (found == null) {
                return null;
            }
            String self = new URI(url()).getPath();
            List<StorageFile> children = new ArrayList<>();
            for (WebDavResource resource : found) {
                String path = resource.href.getPath();
                if (path.equals(self) || (path + "/").equals(self) || path.equals(self + "/")) {
                    continue;
                }
                children.add(child(path.substring(path.lastIndexOf('/', path.length() - 2) + 1), path.endsWith("/"),
                        resource.contentLength, resource.modified, fileFilter));
            }
            return children.toArray(new StorageFile[0]);
        } catch (Exception e) {
            Log.w("3c.files", "Failed to list " + uri + ": " + e);
            return null;
        }
    }

    @Override
    public InputStream openInputStream() {
        if (uri.startsWith("smb://")) {
            try {
                return smb((disk, path) -> {
                    try (File file = disk.openFile(path, EnumSet.of(AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                            SMB2CreateDisposition.FILE_OPEN, null); InputStream in = file.getInputStream()) {
                        return new ByteArrayInputStream(in.readAllBytes());
                    }
                });
            } catch (Exception e) {
                Log.w("3c.files", "Failed to read " + uri + ": " + e);
                return null;
            }
        }
        if (dav() == null) {
            return null;
        }
        try {
            return dav().get(url(), new HashMap<>());
        } catch (IOException | RuntimeException e) {
            Log.w("3c.files", "Failed to read " + uri + ": " + e);
            return null;
        }
    }

    /** Collects the content and sends it when closed (WebDAV: with PUT, the client reading it from a pipe). */
    @Override
    public OutputStream openOutputStream() {
        if (uri.startsWith("smb://")) {
            return new ByteArrayOutputStream() {
                @Override
                public void close() throws IOException {
                    byte[] bytes = toByteArray();
                    reset();
                    try {
                        smb((disk, path) -> {
                            try (File file = disk.openFile(path, EnumSet.of(AccessMask.GENERIC_WRITE), null, SMB2ShareAccess.ALL,
                                    SMB2CreateDisposition.FILE_OVERWRITE_IF, null); OutputStream out = file.getOutputStream()) {
                                out.write(bytes);
                            }
                            return null;
                        });
                    } catch (Exception e) {
                        throw new IOException("Failed to write " + uri, e);
                    }
                }
            };
        }
        MultiTypeHolder dav = dav();
        if (dav == null) {
            return null;
        }
        String url = url();
        return new ByteArrayOutputStream() {
            private boolean sent;

            @Override
            public void close() throws IOException {
                if (sent) {
                    return;
                }
                sent = true;
                byte[] bytes = toByteArray();
                PipedInputStream in = new PipedInputStream();
                PipedOutputStream out = new PipedOutputStream(in);
                Thread feeder = new Thread(() -> {
                    try (OutputStream o = out) {
                        o.write(bytes);
                    } catch (IOException ignored) {
                        // the upload stopped reading
                    }
                });
                feeder.setDaemon(true);
                feeder.start();
                try {
                    dav.put(url, in);
                } catch (RuntimeException e) {
                    throw new IOException("Failed to write " + uri, e);
                } finally {
                    in.close();
                }
            }
        };
    }

    @Override
    public boolean delete() {
        if (uri.startsWith("smb://")) {
            try {
                return smb((disk, path) -> {
                    if (disk.folderExists(path)) {
                        disk.rmdir(path, true);
                    } else {
                        disk.rm(path);
                    }
                    return true;
                });
            } catch (Exception e) {
                Log.w("3c.files", "Failed to delete " + uri + ": " + e);
                return false;
            }
        }
        if (dav() == null) {
            return false;
        }
        try {
            dav().delete(url());
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w("3c.files", "Failed to delete " + uri + ": " + e);
            return false;
        }
    }

    @Override
    public boolean mkdirs(boolean force) {
        if (!uri.startsWith("smb://")) {
            return false;
        }
        try {
            return smb((disk, path) -> {
                String made = "";
                for (String segment : path.split("\\\\")) {
                    made = made.isEmpty() ? segment : made + "\\" + segment;
                    if (!segment.isEmpty() && !disk.folderExists(made)) {
                        disk.mkdir(made);
                    }
                }
                return true;
            });
        } catch (Exception e) {
            Log.w("3c.files", "Failed to make " + uri + ": " + e);
            return false;
        }
    }

    @Override
    public boolean renameTo(StorageFile target) {
        if (uri.startsWith("smb://") && target instanceof ShareFile) {
            try {
                smb((disk, path) -> {
                    try (DiskEntry entry = disk.open(path, EnumSet.of(AccessMask.DELETE, AccessMask.GENERIC_READ), null, SMB2ShareAccess.ALL,
                            SMB2CreateDisposition.FILE_OPEN, null)) {
                        entry.rename(((String) ((ShareFile) target).share.context).replace('/', '\\'), false);
                    }
                    return null;
                });
                uri = ((ShareFile) target).uri;
                share = ((ShareFile) target).share;
                return true;
            } catch (Exception e) {
                Log.w("3c.files", "Failed to move " + uri + ": " + e);
                return false;
            }
        }
        if (dav() == null || !(target instanceof ShareFile)) {
            return false;
        }
        try {
            dav().move(url(), ((ShareFile) target).url());
            uri = ((ShareFile) target).uri;
            share = ((ShareFile) target).share;
            return true;
        } catch (IOException | RuntimeException e) {
            Log.w("3c.files", "Failed to move " + uri + ": " + e);
            return false;
        }
    }

    @Override
    public long length() {
        if (size == -1 && (uri.startsWith("smb://") || uri.startsWith("webdav://"))) {
            exists();
        }
        return Math.max(size, 0);
    }

    @Override
    public long lastModified() {
        if (lastModified == -1 && (uri.startsWith("smb://") || uri.startsWith("webdav://"))) {
            exists();
        }
        return lastModified;
    }

    @Override
    public void fetchType() {
        if (dav() != null || uri.startsWith("smb://")) {
            exists();
        }
    }
}
