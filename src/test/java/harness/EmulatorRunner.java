package harness;

import org.junit.runners.BlockJUnit4ClassRunner;
import org.junit.runners.model.InitializationError;

/** Runs a test class loaded by the running MIDlet's class loader (see Emulator). */
public final class EmulatorRunner extends BlockJUnit4ClassRunner {

	public EmulatorRunner(Class<?> testClass) throws InitializationError {
		super(load(testClass));
	}

	private static Class<?> load(Class<?> testClass) throws InitializationError {
		try {
			return Class.forName(testClass.getName(), true, Emulator.loader());
		} catch (Exception e) {
			throw new InitializationError(e);
		}
	}
}
