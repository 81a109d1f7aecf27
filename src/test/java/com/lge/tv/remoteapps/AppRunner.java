package com.lge.tv.remoteapps;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.stream.Stream;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.FieldVisitor;
import org.objectweb.asm.Opcodes;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.RobolectricInternals;
import org.robolectric.internal.bytecode.Sandbox;

/**
 * Robolectric with a fresh app process for each test, as Android gives a new start: before each test but the first in
 * a sandbox, the static state of every app class (the connected TV, the DB tables, the screens kept in BasePie...) is
 * set back to what its class initializer makes of it.
 */
public class AppRunner extends RobolectricTestRunner {
	/**
	 * Keyed weakly by sandbox class loader. The first test in a loader already has fresh statics
	 * from loading, so only later tests in that loader are reset.
	 */
	private static final Map<ClassLoader, Boolean> used = new WeakHashMap<ClassLoader, Boolean>();
	private static List<String[]> appClasses;

	public AppRunner(Class<?> testClass) throws InitializationError {
		super(testClass);
	}

	/** The app's classes (not the tests' nor the stand-ins') are instrumented, so that their class initializers can run again. */
	@Override
	protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
		// Instrumenting the app's classes lets performStaticInitialization run their class
		// initializers again.
		InstrumentationConfiguration.Builder b = new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method));
		try {
			for (String[] c : appClasses())
				b.addInstrumentedClass(c[0]);
		} catch (IOException e) {
			throw new IllegalStateException(e);
		}
		return b.build();
	}

	@Override
	protected void beforeTest(Sandbox sandbox, FrameworkMethod method, Method bootstrappedMethod) throws Throwable {
		ClassLoader loader = sandbox.getRobolectricClassLoader();
		// put returns null only the first time this loader is seen.
		if (used.put(loader, Boolean.TRUE) != null)
			freshProcess(loader);
		super.beforeTest(sandbox, method, bootstrappedMethod);
	}

	/** The process ends with the test: the app's threads that sleep between rounds (keep-alives, resends) are woken to end, as its own stop does. */
	@Override
	protected void afterTest(FrameworkMethod method, Method bootstrappedMethod) {
		super.afterTest(method, bootstrappedMethod);
		for (Map.Entry<Thread, StackTraceElement[]> t : Thread.getAllStackTraces().entrySet()) {
			StackTraceElement[] stack = t.getValue();
			// Only threads whose top frame is Thread.sleep, called directly from a com.lge. class,
			// are interrupted. Others keep running.
			if (stack.length > 1 && stack[0].getClassName().equals("java.lang.Thread") && stack[0].getMethodName().equals("sleep")
					&& stack[1].getClassName().startsWith("com.lge."))
				t.getKey().interrupt();
		}
	}

	private static void freshProcess(ClassLoader loader) throws IOException {
		for (String[] c : appClasses()) {
			Class<?> cls;
			try {
				// initialize=false keeps loading from running the initializer, so it runs once,
				// below.
				cls = Class.forName(c[0], false, loader);
			} catch (Throwable notLoadable) {
				continue;
			}
			Set<String> constants = new HashSet<String>();
			for (int i = 1; i < c.length; i++)
				constants.add(c[i]);
			try {
				for (Field f : cls.getDeclaredFields()) {
					// Finals, compile-time constants and synthetic fields are skipped. Constants
					// carry their value in the class file, not in the initializer.
					if (!Modifier.isStatic(f.getModifiers()) || Modifier.isFinal(f.getModifiers()) || constants.contains(f.getName()) || f.isSynthetic())
						continue;
					f.setAccessible(true);
					// Every other static goes back to its default (false, zero or null) before the
					// initializer sets it again.
					f.set(null, f.getType() == boolean.class ? Boolean.FALSE : f.getType().isPrimitive() ? zero(f.getType()) : null);
				}
				RobolectricInternals.performStaticInitialization(cls);
			} catch (Throwable e) {
				// a class without a static initializer
			}
		}
	}

	/**
	 * Returns a zero boxed in the field's exact type, because Field.set widens but never narrows
	 * (an Integer 0 cannot go into a byte field).
	 */
	private static Object zero(Class<?> type) {
		if (type == char.class)
			return (char) 0;
		if (type == long.class)
			return 0L;
		if (type == float.class)
			return 0f;
		if (type == double.class)
			return 0d;
		if (type == byte.class)
			return (byte) 0;
		if (type == short.class)
			return (short) 0;
		return 0;
	}

	/** Each app class (not interfaces or enums) with the names of its compile-time constants. */
	private static synchronized List<String[]> appClasses() throws IOException {
		// Scanned once per JVM and shared by all tests.
		if (appClasses != null)
			return appClasses;
		List<String[]> list = new ArrayList<String[]>();
		String main = AppRunner.class.getClassLoader().getResource("com/lge/tv/remoteapps/MainActivity.class").getPath();
		// Five parents up from com/lge/tv/remoteapps/MainActivity.class is the root of the app's
		// compiled classes, all of which are walked.
		Path root = new File(main).getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().toPath();
		try (Stream<Path> files = Files.walk(root)) {
			for (Path p : (Iterable<Path>) files.filter(f -> f.toString().endsWith(".class"))::iterator) {
				final List<String> entry = new ArrayList<String>();
				final boolean[] keep = new boolean[1];
				new ClassReader(Files.readAllBytes(p)).accept(new ClassVisitor(Opcodes.ASM9) {
					@Override
					public void visit(int version, int access, String name, String signature, String superName, String[] interfaces) {
						// Interfaces, enums and classes under android/ are not reset.
						keep[0] = (access & (Opcodes.ACC_INTERFACE | Opcodes.ACC_ENUM)) == 0 && !name.startsWith("android/");
						entry.add(name.replace('/', '.'));
					}

					@Override
					public FieldVisitor visitField(int access, String name, String descriptor, String signature, Object value) {
						// A non-null value means the field has a constant value in the class file.
						if (value != null)
							entry.add(name);
						return null;
					}
				}, ClassReader.SKIP_CODE);
				if (keep[0])
					list.add(entry.toArray(new String[0]));
			}
		}
		appClasses = list;
		return list;
	}
}
