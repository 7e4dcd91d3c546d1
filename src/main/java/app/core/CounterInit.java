/*
 * Configures a counter-mode KDF generator from its parameters. It copies the seed in as the MAC
 * key, sets an empty IV, uses the label (or an empty array) as fixed input, sizes the counter and
 * resets the generated count. A missing seed, or a counter length other than 8, 16, 24 or 32 bits,
 * goes to AppLog.fail and leaves the generator untouched.
 */
package app.core;

public final class CounterInit {
    public final CounterKdfGenerator ctr;

    public CounterInit(CounterKdfGenerator ctr) {
        this.ctr = ctr;
    }

    public final void init(KdfCounterParams params) {
        byte[] ki = params.seed;
        byte[] label = params.label;
        int r = params.counterLength;

        if (ki != null) {
            byte[] kiCopy = ByteUtils.copy(ki);
            byte[] iv = new byte[0];
            byte[] fixedInputData = label == null ? new byte[0] : ByteUtils.copy(label);

            if (r == 8 || r == 16 || r == 24 || r == 32) {
                CounterKdfGenerator generator = ctr;
                int blockSize = generator.blockSize;

                generator.mac.init(new SecretKeyParam(kiCopy));
                generator.ivData = ByteUtils.copy(iv);
                generator.fixedInputData = ByteUtils.copy(fixedInputData);
                generator.counterBytes = new byte[r / 8];

                // The cap is blockSize shifted left by r only when that shift fits in an int. For
                // example, blockSize 32 has 26 leading zeros, so r 8 gives 8192, while r 32 falls
                // back to Integer.MAX_VALUE.
                if (r < Integer.numberOfLeadingZeros(blockSize)) {
                    generator.maxLength = (blockSize << r);
                } else {
                    generator.maxLength = Integer.MAX_VALUE;
                }
                generator.generatedCount = 0;
            } else {
                AppLog.fail("Length of counter should be 8, 16, 24 or 32");
            }
        } else {
            AppLog.fail("A KDF requires Ki (a seed) as input");
        }
    }
}
