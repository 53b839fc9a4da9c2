/*
 * Decides, through one shared instance, whether a model-to-code or a code-to-model step may run,
 * using two static timestamps: each grant stores the current time for its own direction, and a
 * request is refused while the opposite direction was granted less than DELAY milliseconds ago.
 */
package pum.simuref.lock;

public class Lock {

	private static long lastLockModelCode;
	private static long lastLockCodeModel;
	private final static int DELAY = 5000;

	private static final Lock instance = new Lock();

	private Lock() {
		System.out.println("Lock started!");
		lastLockCodeModel = 0;
		lastLockModelCode = 0;
	}

	public static Lock getInstance() {
		return instance;
	}

	public synchronized boolean getLockModelCode() {
		System.out.println("Lock.getLockModelCode() - now: "
				+ System.currentTimeMillis() + "\n" + "lastLockCodeModel: "
				+ lastLockCodeModel + "\n" + "lastLockModelCode: "
				+ lastLockModelCode);

		if (lastLockCodeModel == 0) {
			lastLockModelCode = System.currentTimeMillis();
			return true;
		} else if (lastLockCodeModel + DELAY > System.currentTimeMillis()) {
			return false;
		} else {
			lastLockModelCode = System.currentTimeMillis();
			return true;
		}
	}
	
	public synchronized boolean getLockCodeModel() {
		System.out.println("Lock.getLockCodeModel() - now: "
				+ System.currentTimeMillis() + "\n" + "lastLockCodeModel: "
				+ lastLockCodeModel + "\n" + "lastLockModelCode: "
				+ lastLockModelCode);
		
		if (lastLockModelCode == 0) {
			lastLockCodeModel = System.currentTimeMillis();
			return true;
		} else if (lastLockModelCode + DELAY > System.currentTimeMillis()) {
			return false;
		} else {
			lastLockCodeModel = System.currentTimeMillis();
			return true;
		}
	}
}
