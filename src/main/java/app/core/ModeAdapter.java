/*
 * Bundles several unrelated interface implementations into one class whose behaviour is picked by
 * the int mode fixed at construction. The mode selects which status codes count as valid, how many
 * bytes a resume key takes, which SMB signature byte is accepted and which packet type read
 * builds, and it gives two modes fixed names in toString. The static helpers do not depend on
 * mode: a binary search over a sorted newline-separated byte file, Android view visibility mapping
 * and protocol name parsing. The instance methods share no state beyond mode, so the order of
 * calls does not matter.
 */
package app.core;

import android.util.Log;
import android.view.View;

import com.google.android.datatransport.Priority;
import com.google.android.datatransport.runtime.scheduling.jobscheduling.SchedulerConfig;
import com.google.android.datatransport.runtime.time.Clock;
import com.google.android.datatransport.runtime.time.WallTimeClock;
import com.thegrizzlylabs.sardineandroid.model.Response;

import java.io.IOException;
import java.lang.reflect.InvocationHandler;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.chromium.support_lib_boundary.SpeculativeLoadingConfigBoundaryInterface;
import org.chromium.support_lib_boundary.SpeculativeLoadingParametersBoundaryInterface;

public final class ModeAdapter
        implements
        StatusValidator,
        ResponseConverter,
        PacketFactory,
        ScrollListener,
        ResumeKeyParser,
        ValueProvider,
        SpeculativeLoadingConfigBoundaryInterface,
        SpeculativeLoadingParametersBoundaryInterface,
        SharingPolicy {
    /**
     * Chosen once per instance; every mode switch below reads it, and values no case names fall to
     * that switch's default branch.
     */
    public final int mode;
    
    /**
     * With no argument the mode is 6, which no switch here names, so every mode-based method takes
     * its default branch.
     */
    public ModeAdapter() {
        this.mode = 6;
    }

    public ModeAdapter(int mode) {
        this.mode = mode;
    }

    public ModeAdapter(AdapterHost host, int mode) {
        this.mode = mode;
    }
    
    @Override
    public boolean isValidCode(long code) {
        // Zero is accepted in every mode. Besides zero, modes 18 and 20 each accept one fixed
        // code, mode 19 accepts two, and all other modes share one default code.
        switch (mode) {
            case 18:
                return code == 2147483693L || code==0;

            case 19:
                return code == 3221225487L || code == 2147483654L || code==0;

            case 20:
                return code == 3221225489L || code==0;

            default:
                return code == 3221225768L || code==0;
        }
    }

    /**
     * Binary search over the sorted, newline-separated lines of rootFile for the line that equals
     * the chunks of fixture from chunkStart on, joined with '.'.
     */
    public static final String findLine(final ByteSequence rootFile, final ByteSequence[] fixture, final int chunkStart) {
        // lo and hi are byte offsets into rootFile, not line numbers. Each round probes the line
        // that contains the midpoint and then moves lo or hi past that line, so the range shrinks
        // by at least that whole line.
        int lo = 0;
        int hi = rootFile.size();
        while (lo < hi) {
            final int mid = (lo + hi) / 2;
            // find the line start
            int lineBreak = mid;
            // Walks back to the previous newline; stopping at -1 makes the first line start at
            // offset 0.
            while (lineBreak > -1 && rootFile.byteAt(lineBreak) != '\n') {
                --lineBreak;
            }
            final int lineStart = lineBreak + 1;
            // find the line end
            int lineEnd = lineStart + 1;
            // The scan needs a '\n' after every line, including the last. It treats each line as
            // at least one byte long, because it starts one past lineStart.
            while (rootFile.byteAt(lineEnd) != '\n') {
                lineEnd++;
            }
            // compare with fixture
            final int matchCount = lineEnd - lineStart;
            // diff ends as the sign of the first differing byte, fixture minus line, or 0 when the
            // whole compared prefix matched.
            int diff;
            int chunkIndex = chunkStart;
            boolean expectDot = false;
            int chunkOffset = 0;
            int matchIndex = 0;
            while (true) {
                int fixtureByte;
                if (expectDot) {
                    fixtureByte = '.';
                    expectDot = false;
                } else {
                    // Both sides are masked with 0xff, so bytes compare by unsigned value and
                    // bytes above 0x7f sort after ASCII rather than before it.
                    fixtureByte = fixture[chunkIndex].byteAt(chunkOffset) & 0xff;
                }
                diff = fixtureByte - (rootFile.byteAt(lineStart + matchIndex) & 0xff);
                if (diff != 0) {
                    break;
                }
                matchIndex++;
                chunkOffset++;
                // Stops once the whole line has matched; which side is longer is settled after the
                // loop.
                if (matchIndex == matchCount) {
                    break;
                }
                // check if the fixture chunk has more characters
                if (fixture[chunkIndex].size() != chunkOffset) {
                    continue;
                }
                // check if this is the last fixture chunk
                if (chunkIndex == fixture.length - 1) {
                    // The fixture ran out before the line did.
                    break;
                }
                // next chunk, separated by a '.'
                chunkIndex++;
                // Set to -1 so that the increment after the emitted '.' brings it to 0 for the
                // next chunk's first byte. Example: chunks co and uk against the line co.uk
                // compare c, o, then '.', then u and k, ending with matchIndex 5 equal to
                // matchCount.
                chunkOffset = -1;
                expectDot = true;
            }
            // A smaller fixture byte means the target sorts before this line, so only the bytes
            // before the probed line are kept; a larger byte keeps only the bytes after it.
            if (diff < 0) {
                hi = lineBreak;
                continue;
            }
            if (diff > 0) {
                lo = lineEnd + 1;
                continue;
            }

            // With an equal prefix, the shorter of line and fixture sorts first.
            // remainingChunkLengths counts fixture bytes not yet compared, dots excluded. For
            // chunks co and uk against the line co it is 0 + 2 = 2 against 0 remaining line bytes,
            // so the search moves past that line.
            final int remainingMatchLength = matchCount - matchIndex;
            int remainingChunkLengths = fixture[chunkIndex].size() - chunkOffset;
            for (int i = chunkIndex + 1; i < fixture.length; i++) {
                remainingChunkLengths += fixture[i].size();
            }

            if (remainingChunkLengths < remainingMatchLength) {
                hi = lineBreak;
                continue;
            }
            if (remainingChunkLengths > remainingMatchLength) {
                lo = lineEnd + 1;
                continue;
            }
            // Only an exact full-length match reaches here; the matched line's bytes are decoded
            // with TextCharsets.DEFAULT.
            final String match = rootFile.slice(lineStart, lineStart + matchCount).decode(TextCharsets.DEFAULT);
            return match;
        }
        // An empty range means no line equals the joined fixture.
        return null;
    }

    @Override
    public boolean isJavaScriptEnabled() {
        return false;
    }

    public static VisibilityState getVisibilityState(final View view) {
        // A fully transparent view that is still VISIBLE is reported as INVISIBLE, since nothing
        // of it shows.
        if (view.getAlpha() == 0f && view.getVisibility() == View.VISIBLE) {
            return VisibilityState.INVISIBLE;
        }
        return toVisibilityState(view.getVisibility());
    }

    public static VisibilityState toVisibilityState(final int visibility) {
        switch (visibility) {
            case View.VISIBLE:
                return VisibilityState.VISIBLE;

            case View.INVISIBLE:
                return VisibilityState.INVISIBLE;

            case View.GONE:
                return VisibilityState.GONE;

            default:
                // Any value other than the three View constants is reported through
                // AppLog.invalidArgument; if that call returns, the caller gets null.
                AppLog.invalidArgument(MessageText.concat(visibility, "Unknown visibility "));
                return null;
        }
    }

    /**
     * Known names need an exact, case-sensitive match. Only HTTP/3 is matched by prefix, so
     * variants beginning with h3 all give HTTP_3. The checks run in order, so h2 and
     * h2_prior_knowledge are settled before the prefix test.
     */
    public static HttpProtocol parseProtocol(String protocol) {
        if (protocol.equals("http/1.0")) {
            return HttpProtocol.HTTP_1_0;
        } else if (protocol.equals("http/1.1")) {
            return HttpProtocol.HTTP_1_1;
        } else if (protocol.equals("h2_prior_knowledge")) {
            return HttpProtocol.H2_PRIOR_KNOWLEDGE;
        } else if (protocol.equals("h2")) {
            return HttpProtocol.HTTP_2;
        } else if (protocol.equals("spdy/3.1")) {
            return HttpProtocol.SPDY_3;
        } else if (protocol.equals("quic")) {
            return HttpProtocol.QUIC;
        } else if (StringChecks.startsWith(protocol, "h3", false)) {
            return HttpProtocol.HTTP_3;
        }
        // Unknown names go to FilesRequest.raise; null is returned only if that call returns.
        FilesRequest.raise("Unexpected protocol: " + protocol);
        return null;
    }

    /**
     * Turns each entry of the parsed response body into a WebDavResource. Entries whose URI fails
     * to parse are logged and skipped, so the list can be shorter than the number of entries in
     * the body.
     */
    @Override
    public Object readResources(final okhttp3.Response response) throws IOException {
        try {
            final List<Response> responses = ByteUtils.parseResponseBody(response).getResponse();
            final List<WebDavResource> resources = new ArrayList<>(responses.size());
            for (Response resource : responses) {
                try {
                    resources.add(new WebDavResource(resource));
                } catch (URISyntaxException ex) {
                    Log.w("j02", "Ignore resource with invalid URI " + resource.getHref());
                }
            }
            return resources;
        } finally {
            // The HTTP response is closed whether parsing succeeds or throws, so the caller must
            // not read it afterwards.
            response.close();
        }
    }

    @Override
    public void onScrollProgress(final int x, final int y, final int dx, final int dy) {
        // Intentionally empty
    }

    @Override
    public void onScrollLimit(final int x, final int y, final int delta, final boolean atEdge) {
        // Intentionally empty
    }

    /**
     * A WrappedException is returned unchanged, so wrapping twice never nests one wrapper inside
     * another.
     */
    public Throwable wrapException(final Exception e) {
        if (e instanceof WrappedException) {
            return e;
        } else {
            return new WrappedException(e);
        }
    }

    /**
     * Builds scheduler settings on the wall clock. DEFAULT uses a delta of 30000 ms and HIGHEST a
     * delta of 1000 ms, both without flags, while VERY_LOW uses 86400000 ms, one day, and requires
     * DEVICE_IDLE. All three share the same one-day maximum allowed delay.
     */
    @Override
    public Object get() {
        Clock clock = new WallTimeClock();

        Map<Priority, SchedulerConfig.ConfigValue> configs = new HashMap<>();

        Set<SchedulerConfig.Flag> emptySet = Collections.emptySet();
        if (emptySet == null) {
            ErrorThrowers.throwNullPointer("Null flags");
            return null;
        }
        SchedulerConfig.ConfigValue defaultConfig = SchedulerConfig.ConfigValue.builder().setDelta(30000L).setMaxAllowedDelay(86400000L).setFlags(emptySet).build();
        configs.put(Priority.DEFAULT, defaultConfig);

        if (emptySet == null) {
            ErrorThrowers.throwNullPointer("Null flags");
            return null;
        }
        SchedulerConfig.ConfigValue highestConfig = SchedulerConfig.ConfigValue.builder().setDelta(1000L).setMaxAllowedDelay(86400000L).setFlags(emptySet).build();
        configs.put(Priority.HIGHEST, highestConfig);

        if (emptySet == null) {
            ErrorThrowers.throwNullPointer("Null flags");
            return null;
        }
        SchedulerConfig.Flag[] flags = {SchedulerConfig.Flag.DEVICE_IDLE};
        // The idle flag set is wrapped as unmodifiable, so it cannot be changed through the
        // reference held by the built config.
        Set<SchedulerConfig.Flag> idleFlags = Collections.unmodifiableSet(new HashSet<>(Arrays.asList(flags)));
        if (idleFlags == null) {
            ErrorThrowers.throwNullPointer("Null flags");
            return null;
        }
        SchedulerConfig.ConfigValue veryLowConfig = SchedulerConfig.ConfigValue.builder().setDelta(86400000L).setMaxAllowedDelay(86400000L).setFlags(idleFlags).build();
        configs.put(Priority.VERY_LOW, veryLowConfig);

        // Only three priorities are filled in, so settings are built only when every
        // Priority value has an entry; otherwise the state is logged and null returned.
        if (configs.keySet().size() < Priority
                .values()
                .length) {
            AppLog.invalidState("Not all priorities have been configured");
        } else {
            return new SchedulerSettings(clock, configs);
        }
        return null;
    }

    @Override
    public int getMaxPrerenders() {
        throw null;
    }

    @Override
    public int getMaxPrefetches() {
        throw null;
    }

    @Override
    public int getPrefetchTTLSeconds() {
        throw null;
    }

    @Override
    public Map getAdditionalHeaders() {
        // Returns a new empty map on each call, so no extra headers are sent and callers never
        // share one instance.
        return new HashMap();
    }

    @Override
    public InvocationHandler getNoVarySearchData() {
        return null;
    }

    @Override
    public int readResumeKey(final byte[] buffer, final int start, final int length) throws SmbParseException {
        // Returns how many bytes the resume key takes from start. The values read are not kept;
        // only their widths count. Mode 25 reads three 32-bit fields, 12 bytes.
        switch (mode) {
            case 25: {
                BinaryUtils.readInt32(start + 0, buffer);
                BinaryUtils.readInt32(start + 4, buffer);
                BinaryUtils.readInt32(start + 8, buffer);

                return 0 + 12;
            }

            // Mode 26 has a 16-byte fixed part followed by length - 16 data bytes. It returns 16,
            // so the data bytes are not counted in the result.
            case 26: {
                BinaryUtils.readInt32(start + 0, buffer);
                BinaryUtils.readInt32(start + 4, buffer);
                BinaryUtils.readInt32(start + 8, buffer);
                BinaryUtils.readInt32(start + 12, buffer);

                final int dataStart = start + 16;
                final int dataLength = length - 16;
                final byte[] data = new byte[dataLength];
                if (dataLength > 0) {
                    System.arraycopy(buffer, dataStart, data, 0, dataLength);
                }
                return dataStart - start;
            }

            default: {
                // Other modes need at least 24 bytes for the file id, then read a 4-byte value
                // after it, taking 28 bytes in all.
                if (length < 8 + 8 + 8) {
                    throw new SmbParseException("Invalid resume key");
                }
                final byte[] fileId = new byte[8 + 8 + 8];

                System.arraycopy(buffer, start, fileId, 0, (8 + 8 + 8));

                BinaryUtils.readInt32(start + (8 + 8 + 8), buffer);
                return 0 + ((8 + 8 + 8) + 4);
            }
        }
    }

    @Override
    public boolean isSmbHeader(final byte[] header) {
        // Every mode checks for 'SMB' in bytes 1 to 3 and differs only in byte 0: 0xFE for mode 8,
        // 0xFC for mode 9, 0xFF for mode 7 and 0xFD otherwise. The length check comes first in
        // each branch, so a short array returns false instead of throwing.
        switch(mode) {
            case 8: {
                return header.length >= 4
                        && header[0] == ((byte) 0xFE) && header[1] == (byte) 'S' && header[2] == (byte) 'M' && header[3] == (byte) 'B';
            }

            case 9: {
                return header.length >= 4 && header[0] == ((byte) 0xFC)
                        && header[1] == (byte) 'S'
                        && header[2] == (byte) 'M'
                        && header[3] == (byte) 'B';
            }

            case 7: {
                return header.length >= 4
                        && header[0] == ((byte) 0xFF) && header[1] == (byte) 'S' && header[2] == (byte) 'M' && header[3] == (byte) 'B';
            }

            default: {
                return header.length >= 4
                        && header[0] == ((byte) 0xFD)
                        && header[1] == (byte) 'S'
                        && header[2] == (byte) 'M'
                        && header[3] == (byte) 'B';
            }
        }
    }

    @Override
    public SmbPacket read(final byte[] d) throws ScanException, UnsupportedDialectException {
        // Uses the same mode numbers as isSmbHeader, so each adapter builds the packet type tied
        // to its mode. Mode 7 recognises its header there but rejects the dialect here.
        switch(mode) {
            case 7:
                throw new UnsupportedDialectException();

            case 8:
                return new Smb2Packet(d);

            case 9:
                return new CompressedPacket(d);

            default:
                return new TransformPacket(new TransformHeader(), d);
        }
    }

    @Override
    public final String toString() {
        // Modes 28 and 29 print a fixed sharing-start name; every other mode falls back to
        // Object's class-name-and-hash form.
        switch (mode) {
            case 28:
                return "SharingStarted.Eagerly";

            case 29:
                return "SharingStarted.Lazily";

            default:
                return super.toString();
        }
    }
}
