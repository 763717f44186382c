/*
 * Stand-in for the operator's billing service, which is not rebuilt here. It charges nothing and
 * answers every purchase unpaid; only test code sets paid, to reach the bought paths.
 */
package billing;

public final class Billing {

    public static boolean paid = false;

    /**
     * Asks to buy purchase mode of item type; true only when the service answers paid.
     */
    public static boolean purchase(int mode, int type) {
        return paid;
    }
}
