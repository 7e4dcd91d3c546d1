package app.core;

import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

/**
 * A file on a network share, "scheme://user:pass@host:port/share/path" (smb, ftp, sftp, webdav),
 * parsed by FileCopier.parseShareUri. The protocol clients (smbj for SMB and the others) are not in
 * this build: the share's host and port are reached, but nothing is read or written, so a
 * connection test (check) fails, with "no answer" logged when nothing listens there.
 */
public final class ShareFile extends StorageFile {
    private static final String[] SCHEMES = {"smb://", "ftp://", "sftp://", "webdav://"};
    private static final int[] PORTS = {445, 21, 22, 80};

    public final String uri;
    /** host (configIndex), port (archivePath), user (softApIndex), share (softApPaths), path (context). */
    public final WifiBackup share;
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
        return uri.substring(uri.lastIndexOf('/') + 1);
    }

    @Override
    public boolean isValid() {
        return share.configIndex != null;
    }

    /** Reaches the share's host; without the protocol's client the share itself stays unread. */
    @Override
    public boolean exists() {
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

    @Override
    public StorageFile[] listFiles(FileFilter fileFilter) {
        return null;
    }

    @Override
    public InputStream openInputStream() {
        return null;
    }

    @Override
    public OutputStream openOutputStream() {
        return null;
    }

    @Override
    public boolean delete() {
        return false;
    }

    @Override
    public boolean mkdirs(boolean force) {
        return false;
    }

    @Override
    public boolean renameTo(StorageFile target) {
        return false;
    }

    @Override
    public long length() {
        return 0;
    }

    @Override
    public void getType() {
    }
}
