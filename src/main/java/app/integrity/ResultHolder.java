/*
 * Copies three strings from a PendingResult that must be a DeviceInfoLoader. Two come from its
 * getters, and the third from its json field, waiting on the loader's ready object first when json
 * is still null. Any throwable raised on the way, such as a ClassCastException or an interrupted
 * wait, propagates unchanged through sneakyThrow. If json is still null after the wait, thirdValue
 * is null.
 */
package app.integrity;

import strings.SecureStrings;

public final class ResultHolder {

    public final String firstValue;
    public final String secondValue;
    public final String thirdValue;

    static {
        SecureStrings.reveal(SecureStrings.fromHex("D5A1E145BD2BFC866A"));
        SecureStrings.reveal(SecureStrings.fromHex("D9AAE15EB306EAA2"));
        SecureStrings.reveal(SecureStrings.fromHex("D2A6EB50B730E8BD673BF2F593"));
    }

    public ResultHolder(PendingResult result) {
        try {
            DeviceInfoLoader loader = (DeviceInfoLoader) result;
            this.firstValue = loader.getPrimaryValue();
            this.secondValue = loader.getSecondaryValue();

            if (loader.json == null) {
                loader.ready.await();
            }
            this.thirdValue = loader.json;
        } catch (Throwable thrown) {
            // Writing throw here tells the compiler this path never completes normally, so the
            // final fields do not have to be assigned on it.
            throw sneakyThrow(thrown);
        }
    }

    // Rethrows any throwable, including checked ones such as an interrupted wait, without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
