/*
 * Carries many unrelated behaviors, chosen by the type code and the object stored in payload. Most
 * methods cast payload to the type they need, so each method works only on an instance built for
 * it. The roles include a ContentInfo builder wrapper, a WebDAV client over an OkHttpClient (GET,
 * PUT, DELETE, MOVE, PROPFIND), a CoordinatorLayout insets listener, a billing offer-flow result
 * handler, a matrix of polynomials with an in-place butterfly transform, an SMB error-data reader
 * and a cipher lookup across security providers. A static helper decodes DER lengths.
 */
package app.core;

import android.app.Application;
import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.ResultReceiver;
import android.view.ContentInfo;
import android.view.View;

import androidx.activity.result.ActivityResult;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.WindowInsetsCompat;
import androidx.webkit.WebViewStartUpConfig;

import com.android.billingclient.api.ProxyBillingActivityV2;
import com.google.android.gms.common.api.internal.ConnectionCallbacks;
import com.thegrizzlylabs.sardineandroid.model.Prop;
import com.thegrizzlylabs.sardineandroid.model.Propfind;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.PipedInputStream;
import java.io.StringWriter;
import java.nio.charset.Charset;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.atomic.AtomicBoolean;

import javax.crypto.NoSuchPaddingException;
import javax.xml.namespace.QName;

import kotlin.text.StringsKt;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.internal.Util;

import org.chromium.support_lib_boundary.WebViewStartUpConfigBoundaryInterface;
import org.w3c.dom.Element;

public final class MultiTypeHolder implements ConnectionListener, InsetsListener, CipherSource, ResultCallback, WebViewStartUpConfigBoundaryInterface, FileCollector, ValueSupplier, ValueProvider, ContentBuilder, FlagsBuilder {
    /**
     * DEFAULT_CODEC is the second source for type 1. DEFAULT_FACTORY is the fallback in the
     * default constructor branch when the reflective load fails.
     */
    public static final BasicInfoSource DEFAULT_CODEC = new BasicInfoSource(27);
    public static final BasicInfoSource DEFAULT_FACTORY = new BasicInfoSource(1);
    /**
     * Not final, because setProductList replaces it after construction.
     */
    public Object payload;
    /**
     * Fixed by the constructors; get() and toString() branch on it.
     */
    public final int type;

    public MultiTypeHolder(int type, Object payload) {
        this.type = type;
        this.payload = payload;
    }

    /**
     * The flag is not read, and payload stays null until a caller assigns it.
     */
    public MultiTypeHolder(int type, boolean flag) {
        this.type = type;
    }

    /**
     * Type 3 holds a ContentInfo builder made from the clip. setLinkUri, setFlags, setExtras and
     * build all cast payload to that builder.
     */
    public MultiTypeHolder(ClipData clipData, int i) {
        this.type = 3;
        this.payload = ApiHelper.newContentInfoBuilder(clipData, i);
    }

    /**
     * Types 1, 9 and 11 get fixed payloads. Every other code builds a composite info source whose
     * second entry is loaded by reflection.
     */
    public MultiTypeHolder(int type) {
        MessageInfoSource infoSource;
        this.type = type;
        switch (type) {
            case 1:
                CompositeInfoSource compositeFactory = new CompositeInfoSource(new MessageInfoSource[]{BasicInfoSource.GENERATED, DEFAULT_CODEC});
                this.payload = compositeFactory;
                return;
            case 9:
                this.payload = new AtomicBoolean(false);
                return;
            case 11:
                // The third argument true makes the map access-ordered, so iteration runs from the
                // least to the most recently accessed entry.
                this.payload = new LinkedHashMap(0, 0.75f, true);
                return;
            default:
                try {
                    // Uses the descriptor-based factory when the full runtime is present
                    infoSource = (MessageInfoSource) Class.forName("com.google.crypto.tink.shaded.protobuf.DescriptorMessageInfoFactory").getDeclaredMethod("getInstance", new Class[0]).invoke(null, new Object[0]);
                } catch (Exception unused) {
                    // Any failure, such as a missing class, a missing method, an invoke error or a
                    // failed cast, falls back to DEFAULT_FACTORY.
                    infoSource = DEFAULT_FACTORY;
                }
                MessageInfoSource[] infoSources = new MessageInfoSource[2];
                infoSources[0] = BasicInfoSource.GENERATED;
                infoSources[1] = infoSource;
                // The sources go in through the field, not a constructor, with GENERATED first in
                // the array.
                CompositeInfoSource compositeSource = new CompositeInfoSource();
                compositeSource.sources = infoSources;
                this.payload = compositeSource;
                return;
        }
    }

    public MultiTypeHolder(Uri uri, ClipDescription clipDescription, Uri uri2) {
        this.type = 10;
        // From API 25 the platform-backed holder is used. Older versions keep the three values in
        // a generic ValueHolder.
        if (Build.VERSION.SDK_INT >= 25) {
            this.payload = new ContentUriInfoApi25(uri, clipDescription, uri2);
        } else {
            this.payload = new ValueHolder(uri, clipDescription, uri2, 9, false);
        }
    }

    /**
     * Type 13 holds one ValueHolder per params.size, each built from the same params; transform
     * and toString walk this array.
     */
    public MultiTypeHolder(MatrixParams params) {
        this.type = 13;
        int size = params.size;
        this.payload = new ValueHolder[size];
        for (int index = 0; index < size; index++) {
            ((ValueHolder[]) this.payload)[index] = new ValueHolder(params);
        }
    }

    public MultiTypeHolder(MarkableInput input) {
        this.type = 6;
        this.payload = input;
        // Marks the current position with the largest possible read limit as soon as the holder is
        // built.
        input.mark(Integer.MAX_VALUE);
    }

    public MultiTypeHolder(TaskScope scope, ContextSet context) {
        this.type = 5;
        this.payload = new Wrapper(10, new ScopedContext(scope, context));
    }

    /**
     * The unchecked cast lets a checked exception leave a method that declares none. The return
     * type only lets callers write throw rethrow(...).
     */
    private static <T extends Throwable> RuntimeException rethrow(Throwable th) throws T {
        throw (T) th;
    }

    /**
     * Decodes a DER length from its first byte and reads further bytes from the stream as
     * needed. In the short form the high bit is clear and firstByte itself is the length, 0 to 127. In the
     * long form the low 7 bits give how many big-endian bytes follow, at most 4. For example, 0x82
     * followed by 0x01 0x00 gives 256.
     */
    public static int readDerLength(int firstByte, InputStream inputStream) {
        try {
            if ((firstByte & 128) == 0) {
                return firstByte;
            }
            int byteCount = firstByte & 127;
            if (byteCount == 0) {
                // 0x80 alone, with no length bytes, yields -1 instead of a length.
                return -1;
            }
            // Counts from 5 to 127 throw an IOException whose message ends in 'too big.'.
            if (byteCount < 0 || byteCount > 4) {
                StringBuilder message = PathUtils.startBuilder(byteCount, "DerInputStream.getLength(): lengthTag=", ", ");
                message.append(byteCount < 0 ? "incorrect DER encoding." : "too big.");
                throw new IOException(message.toString());
            }
            int length = 0;
            while (byteCount > 0) {
                // Each byte shifts in big-endian. A read() of -1 at end of stream becomes 255
                // after masking.
                length = (length << 8) + (inputStream.read() & 255);
                byteCount--;
            }
            return length;
        } catch (Throwable th) {
            // A checked IOException leaves through rethrow, so the method needs no throws clause.
            throw rethrow(th);
        }
    }

    @Override
    public void setLinkUri(Uri uri) {
        ApiHelper.setLinkUri((ContentInfo.Builder) this.payload, uri);
    }

    /**
     * Sends DELETE through the OkHttpClient in payload. ensureSuccess runs before the response is
     * closed.
     */
    public void delete(String url) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // Util.EMPTY_REQUEST gives DELETE an empty body.
        builder.method("DELETE", Util.EMPTY_REQUEST);
        Response response = ((OkHttpClient) this.payload).newCall(builder.build()).execute();
        ByteUtils.ensureSuccess(response);
        response.close();
    }

    @Override
    public ContentPayload build() {
        return new ContentPayload(new Wrapper(((ContentInfo.Builder) this.payload).build()));
    }

    @Override
    public void setFlags(int i) {
        ApiHelper.setFlags((ContentInfo.Builder) this.payload, i);
    }

    @Override
    public void onOfferFlowResult(Object obj) {
        // payload must be the ProxyBillingActivityV2. The result goes to the receiver from its
        // launching intent, and the activity is finished on every path that reaches the end.
        ProxyBillingActivityV2 proxyBillingActivityV2 = (ProxyBillingActivityV2) this.payload;
        ActivityResult activityResult = (ActivityResult) obj;
        int i = activityResult.getResultCode();
        Intent intent = activityResult.getData();
        Bundle extras = intent == null ? null : intent.getExtras();
        // -1 is Activity.RESULT_OK. Any other code adds error reason 134 and details to the
        // extras, creating a Bundle when the intent had none.
        if (i != -1) {
            if (extras == null) {
                extras = new Bundle();
            }
            BillingLogger.warn("ProxyBillingActivityV2", "External offer flow finished with resultCode: " + i);
            extras.putInt("INTERNAL_LOG_ERROR_REASON", 134);
            extras.putString("INTERNAL_LOG_ERROR_ADDITIONAL_DETAILS", "External offer flow finished with error resultCode: " + i);
        }
        // The billing response code is read from the result intent apart from resultCode, and it
        // is what the receiver gets.
        int e = BillingLogger.resultFromIntent(intent, "ProxyBillingActivityV2").responseCode;
        ResultReceiver resultReceiver = proxyBillingActivityV2.getIntent().getParcelableExtra("external_payment_dialog_result_receiver");
        if (resultReceiver != null) {
            // On success with no extras, the receiver gets null extras.
            resultReceiver.send(e, extras);
        } else {
            BillingLogger.warn("ProxyBillingActivityV2", "External offer flow result receiver is null");
        }
        if (e != 0) {
            BillingLogger.warn("ProxyBillingActivityV2", "External offer flow finished with billing responseCode: " + e);
        }
        proxyBillingActivityV2.finish();
    }

    @Override
    public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        boolean hasTopInset;
        InsetsImpl impl = new InsetsImpl(insets);
        CoordinatorLayout coordinatorLayout = (CoordinatorLayout) this.payload;
        // Insets equal to the last ones skip all work and are returned unchanged.
        if (!Objects.equals(coordinatorLayout.getLastWindowInsets(), insets)) {
            boolean willNotDraw = true;
            if (insets.getSystemWindowInsetTop() > 0) {
                hasTopInset = true;
            } else {
                hasTopInset = false;
            }
            // Drawing is turned on only when there is a top system inset or a background.
            if (hasTopInset || coordinatorLayout.getBackground() != null) {
                willNotDraw = false;
            }
            coordinatorLayout.setWillNotDraw(willNotDraw);
            // Checks the incoming insets; if they are already consumed, no child behavior is
            // offered them.
            if (!impl.isConsumed()) {
                int childCount = coordinatorLayout.getChildCount();
                for (int i = 0; i < childCount; i++) {
                    View childAt = coordinatorLayout.getChildAt(i);
                    if (childAt.getFitsSystemWindows()) {
                        CoordinatorLayout.Behavior behavior = ((CoordinatorLayout.LayoutParams) childAt.getLayoutParams()).getBehavior();
                        // each behavior gets the insets the one before it left; one that consumes them ends it
                        if (behavior != null && (insets = behavior.onApplyWindowInsets(coordinatorLayout, childAt, insets)).isConsumed()) {
                            break;
                        }
                    }
                }
            }
            coordinatorLayout.requestLayout();
        }
        // The insets are returned as the children's behaviors left them.
        return insets;
    }

    /**
     * Sends a GET with the map as headers through payload's OkHttpClient and returns the body
     * stream. The response is not closed here, so the caller must close the returned stream.
     */
    public InputStream get(String url, Map<String, String> map) throws IOException {
        // Names and values alternate in a flat array, as Headers.of expects, two slots per entry.
        String[] namesAndValues = new String[map.size() * 2];
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        int index = 0;
        while (true) {
            if (!it.hasNext()) {
                break;
            }
            Map.Entry<String, String> next = it.next();
            String name = StringsKt.trim(next.getKey()).toString();
            String value = StringsKt.trim(next.getValue()).toString();
            // Validation sees the trimmed text, so surrounding whitespace does not fail it.
            HeaderChecks.checkName(name);
            HeaderChecks.checkValue(value, name);
            namesAndValues[index] = name;
            namesAndValues[index + 1] = value;
            index += 2;
        }
        Headers headers = Headers.of(namesAndValues);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("GET", null);
        builder.headers(headers);
        Response response = ((OkHttpClient) this.payload).newCall(builder.build()).execute();
        // A failing status is handled before the body stream is handed out.
        ByteUtils.ensureSuccess(response);
        return response.body().source().inputStream();
    }

    @Override
    public Executor getBackgroundExecutor() {
        return ((WebViewStartUpConfig) this.payload).getBackgroundExecutor();
    }

    @Override
    public Set<String> getProfileNamesToLoad() {
        return ((WebViewStartUpConfig) this.payload).getProfilesToLoadDuringStartup();
    }

    /**
     * Builds a PROPFIND XML body naming each requested QName, sends it with a Depth header, and
     * passes the response to ModeAdapter.readResources.
     */
    public List propfind(String url, int depth, HashSet properties) throws IOException {
        Propfind propfind = new Propfind();
        Prop prop = new Prop();
        List<Element> any = prop.getAny();
        Iterator it = properties.iterator();
        while (it.hasNext()) {
            any.add(DavXml.createElement((QName) it.next()));
        }
        propfind.setProp(prop);
        MediaType charsetType = null;
        MediaType contentType = null;
        try {
            // MediaType.get throws on malformed input; that case would leave the type null.
            contentType = MediaType.get("text/xml");
        } catch (IllegalArgumentException e) {
        }
        StringWriter writer = new StringWriter();
        try {
            DavXml.getSerializer().write(propfind, writer);
        } catch (Exception e) {
            ErrorLog.warn(e.getMessage(), e);
            // A serialization failure is logged and returns null instead of throwing.
            return null;
        }
        String xml = writer.toString();
        // If the content type names a charset, that charset is used. Otherwise
        // TextCharsets.DEFAULT encodes the body and '; charset=utf-8' is appended to the type.
        Charset charset = TextCharsets.DEFAULT;
        if (contentType != null) {
            Charset namedCharset = contentType.charset();
            if (namedCharset == null) {
                String concat = contentType + "; charset=utf-8";
                try {
                    charsetType = MediaType.get(concat);
                } catch (IllegalArgumentException e) {
                }
                contentType = charsetType;
            } else {
                charset = namedCharset;
            }
        }
        byte[] bytes = xml.getBytes(charset);
        int length = bytes.length;
        Util.checkOffsetAndCount(bytes.length, 0, length);
        RequestBody body = RequestBody.create(bytes, contentType, 0, length);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // A negative depth sends 'infinity', and zero or more sends the number, so -1 gives
        // infinity and 1 gives '1'.
        builder.header("Depth", depth < 0 ? "infinity" : Integer.toString(depth));
        builder.method("PROPFIND", body);
        return (List) new ModeAdapter(5).readResources(((OkHttpClient) this.payload).newCall(builder.build()).execute());
    }

    public void move(String url, String destination) throws IOException {
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        // MOVE sends no body, so null is passed.
        builder.method("MOVE", null);
        Headers.Builder headerBuilder = new Headers.Builder();
        // OVERWRITE F asks the server to fail rather than replace an existing destination.
        headerBuilder.add("DESTINATION", destination);
        headerBuilder.add("OVERWRITE", "F");
        builder.headers(headerBuilder.build());
        Response response = ((OkHttpClient) this.payload).newCall(builder.build()).execute();
        ByteUtils.ensureSuccess(response);
        response.close();
    }

    /**
     * Runs the butterfly transform on each polynomial in the type-13 array. It works on a copy and
     * swaps the copy in when done.
     */
    public void transform() {
        for (int i = 0; i < ((ValueHolder[]) this.payload).length; i++) {
            int[] coefficients = (int[]) ((ValueHolder[]) this.payload)[i].value;
            int length = coefficients.length;
            int copyLength = ByteUtils.newLength(0, length);
            int[] result = new int[copyLength];
            System.arraycopy(coefficients, 0, result, 0, Math.min(length, copyLength));
            int factorIndex = 0;
            // In-place butterfly passes over 256 coefficients
            for (int distance = 128; distance > 0; distance >>>= 1) {
                int lower;
                // distance halves 128, 64, ..., 1, giving 8 layers. A layer with distance d has
                // 256/(2d) blocks, so 1+2+...+128 = 255 factors are read, TABLE[1] through
                // TABLE[255]. Each next start is start + 2d, because lower ends at start + d.
                for (int start = 0; start < 256; start = lower + distance) {
                    factorIndex++;
                    int factor = TransitionBase.TABLE[factorIndex];
                    for (lower = start; lower < start + distance; lower++) {
                        int upper = lower + distance;
                        // The product is taken as a long, so factor times coefficient cannot
                        // overflow int before it is reduced.
                        int w = ModReduce.reduce((long) factor * result[upper]);
                        // The upper slot gets a - t and the lower slot gets a + t; for example,
                        // a=5 and t=3 give 2 and 8. The sums are not reduced here.
                        result[upper] = result[lower] - w;
                        result[lower] = result[lower] + w;
                    }
                }
            }
            ((ValueHolder[]) this.payload)[i].value = result;
        }
    }

    /**
     * Streams the pipe as a chunked PUT body with Expect: 100-Continue. execute blocks while
     * reading, so the pipe's writer must run on another thread.
     */
    public void put(String url, PipedInputStream pipedInputStream) throws IOException {
        MediaType contentType = null;
        try {
            contentType = MediaType.get("binary/octet-stream");
        } catch (IllegalArgumentException e) {
        }
        StreamBody body = new StreamBody(contentType, pipedInputStream);
        Request.Builder builder = new Request.Builder();
        builder.url(url);
        builder.method("PUT", body);
        builder.addHeader("Transfer-Encoding", "chunked");
        builder.addHeader("Expect", "100-Continue");
        builder.addHeader("Content-Length", "-1");
        Response response = ((OkHttpClient) this.payload).newCall(builder.build()).execute();
        ByteUtils.ensureSuccess(response);
        response.close();
    }

    @Override
    public Object get() {
        // Type 25 yields a TypedInstance over the nested provider's delegate, and 26 a
        // LazyInstance over the held MultiTypeHolder. Any other type yields an ApplicationScope
        // over the held context, which must be an Application.
        int i = this.type;
        if (i == 25) {
            NestedProvider provider = (NestedProvider) this.payload;
            return new TypedInstance(5, (NestedProvider) provider.delegate);
        } else if (i == 26) {
            StringUtils.checkProvidesNotNull(Injectables.DEFAULT);
            return new LazyInstance((MultiTypeHolder) this.payload);
        } else {
            return new ApplicationScope((Application) ((ContextHolder) this.payload).context);
        }
    }

    @Override
    public void recordFile(FileOrigin origin, File file, boolean accepted) {
        // Every offered file is collected, and duplicates keep one entry in the HashSet. One
        // rejection clears allAccepted, and this method never sets it back to true.
        ImportConfirmListener importConfirmListener = (ImportConfirmListener) this.payload;
        ((HashSet) importConfirmListener.files).add(file);
        if (!accepted) {
            ((AtomicBoolean) importConfirmListener.allAccepted).set(false);
        }
    }

    @Override
    public Object getCipher(String transformation) throws NoSuchAlgorithmException, NoSuchPaddingException {
        // Tries GmsCore_OpenSSL, then AndroidOpenSSL, skipping any that is not installed. The
        // first provider that creates the cipher wins.
        String[] providerNames = {"GmsCore_OpenSSL", "AndroidOpenSSL"};
        ArrayList<Provider> providers = new ArrayList<>();
        for (int i = 0; i < 2; i++) {
            Provider provider = Security.getProvider(providerNames[i]);
            if (provider != null) {
                providers.add(provider);
            }
        }
        CipherFactory cipherFactory = (CipherFactory) this.payload;
        Exception exc = null;
        for (Provider provider : providers) {
            try {
                return cipherFactory.create(transformation, provider);
            } catch (Exception e) {
                if (exc == null) {
                    exc = e;
                }
            }
        }
        // When no listed provider succeeds, creation is tried with a null provider, and its
        // exceptions reach the caller.
        return cipherFactory.create(transformation, null);
    }

    /**
     * Parses error data according to the header status and appends a BufferTooSmallError or
     * SymlinkError to the payload list. Other statuses add nothing.
     */
    public void readErrorData(SmbHeader header, com.hierynomus.smb.a buffer) throws BufferReadException {
        long status = header.status;
        if (status == 3221225507L) {
            BufferTooSmallError error = new BufferTooSmallError();
            buffer.b.readLong(buffer);
            ((ArrayList) this.payload).add(error);
        } else if (status == 2147483693L) {
            SymlinkError symlinkError = new SymlinkError();
            int structureLength = buffer.s();
            int start = buffer.c_3;
            int end = start + structureLength;
            buffer.t(4);
            buffer.t(4);
            buffer.t(2);
            EndianReader reader = buffer.b;
            symlinkError.unparsedPathLength = reader.readInt(buffer);
            int substituteNameOffset = reader.readInt(buffer);
            int substituteNameLength = reader.readInt(buffer);
            int printNameOffset = reader.readInt(buffer);
            int printNameLength = reader.readInt(buffer);
            // absolute is true when the long read here is zero.
            symlinkError.absolute = reader.readLong(buffer) == 0;
            // Name offsets are relative to the start of the path buffer
            int position = buffer.c_3;
            String substituteName;
            // A zero or negative length leaves substituteName null. The length is halved for
            // UTF16, so 12 gives 6.
            if (substituteNameLength > 0) {
                buffer.c_3 = substituteNameOffset + position;
                substituteName = buffer.q(TextCharsets.UTF16, substituteNameLength / 2);
            } else {
                substituteName = null;
            }
            // c_3 returns to position before the print name, so both offsets share one base.
            buffer.c_3 = position;
            symlinkError.substituteName = substituteName;
            if (printNameLength > 0) {
                buffer.c_3 = position + printNameOffset;
                buffer.q(TextCharsets.UTF16, printNameLength / 2);
            }
            // c_3 ends at the start plus the structure length, however far the name reads went.
            buffer.c_3 = end;
            ((ArrayList) this.payload).add(symlinkError);
        }
    }

    /**
     * The connect call is forwarded with a null Bundle.
     */
    @Override
    public void onConnected() {
        ((ConnectionCallbacks) this.payload).onConnected(null);
    }

    @Override
    public void onConnectionSuspended(int i) {
        ((ConnectionCallbacks) this.payload).onConnectionSuspended(i);
    }

    /**
     * An empty list, or one with more than one product type, logs an error and leaves payload
     * unchanged; otherwise payload becomes a copy of the list. play_pass_subs entries are left out
     * of the type check, so types X and play_pass_subs pass, while X and Y fail.
     */
    public void setProductList(ArrayList arrayList) {
        if (!arrayList.isEmpty()) {
            HashSet hashSet = new HashSet();
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ProductEntry product = (ProductEntry) it.next();
                if (!"play_pass_subs".equals(product.productType)) {
                    hashSet.add(product.productType);
                }
            }
            if (hashSet.size() > 1) {
                AppLog.error("All products should be of the same product type.");
                return;
            } else {
                this.payload = ListCopies.copyOf(arrayList);
                return;
            }
        }
        AppLog.error("Product list cannot be empty.");
    }

    @Override
    public void setExtras(Bundle bundle) {
        ApiHelper.setExtras((ContentInfo.Builder) this.payload, bundle);
    }

    @Override
    public boolean shouldRunUiThreadStartUpTasks() {
        return ((WebViewStartUpConfig) this.payload).shouldRunUiThreadStartUpTasks();
    }

    @Override
    public String toString() {
        // Type 13 lists each inner matrix with its index, with a comma and newline between
        // entries, for example '\n[Inner Matrix 0 ...,\nInner Matrix 1 ...]'. Other types use
        // Object's toString.
        switch (this.type) {
            case 13:
                String text = "\n[";
                for (int i = 0; i < ((ValueHolder[]) this.payload).length; i++) {
                    text = text + "Inner Matrix " + i + " " + ((ValueHolder[]) this.payload)[i].toString();
                    if (i != ((ValueHolder[]) this.payload).length - 1) {
                        text = text.concat(",\n");
                    }
                }
                return text.concat("]");
            default:
                return super.toString();
        }
    }
}
