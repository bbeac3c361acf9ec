/*
 * Lets client code call Minecraft methods and constructors whose signatures vary between game
 * versions. It looks each one up by reflection at call time and tries each known shape in a fixed
 * order. Most public helpers end quietly when no shape fits, with false, null, zero, a default
 * position or no action at all; the texture and key binding factories throw IllegalStateException
 * instead. The only state kept between calls is one key binding category object for the
 * "astor"/"client" identifier, so every other lookup is repeated on each call.
 */
package com.util;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Locale;
import java.util.Map;
import java.util.function.Function;
import java.util.function.Supplier;

import net.fabricmc.api.EnvType;
import net.fabricmc.api.Environment;
import net.minecraft.class_1011;
import net.minecraft.class_1043;
import net.minecraft.class_1044;
import net.minecraft.class_1109;
import net.minecraft.class_1144;
import net.minecraft.class_1921;
import net.minecraft.class_238;
import net.minecraft.class_2394;
import net.minecraft.class_243;
import net.minecraft.class_2960;
import net.minecraft.class_304;
import net.minecraft.class_310;
import net.minecraft.class_332;
import net.minecraft.class_3414;
import net.minecraft.class_3419;
import net.minecraft.class_3675;
import net.minecraft.class_4184;
import net.minecraft.class_4587;
import net.minecraft.class_4588;
import net.minecraft.class_4597;
import net.minecraft.class_744;
import net.minecraft.class_863;
import net.minecraft.class_9974;

import org.lwjgl.glfw.GLFW;

/**
 * Restricted to the client environment; the private constructor means the class is used only
 * through its static helpers.
 */
@Environment(EnvType.CLIENT)
public final class MinecraftCompat {
	/**
	 * Last category object built or found for the "astor"/"client" identifier. Being volatile, a
	 * value written on one thread is seen by others, but two threads racing may each build one and
	 * the later write wins.
	 */
	private static volatile Object astorKeyCategory;

	private MinecraftCompat() {
	}

	/**
	 * Tries the one-argument class_1043 constructor first. When it fails, including when the
	 * constructor exists but throws, the two-argument form taking a Supplier of the label is
	 * tried, so label matters only there. Only a failure of the second form surfaces, wrapped in
	 * IllegalStateException.
	 */
	public static class_1044 createNativeImageTexture(String label, class_1011 image) {
		try {
			Constructor<class_1043> ctor = class_1043.class.getConstructor(class_1011.class);
			return ctor.newInstance(image);
		} catch (ReflectiveOperationException ignored) {
			// Fall back to the label-based constructor.
		}

		try {
			Constructor<class_1043> ctor = class_1043.class.getConstructor(Supplier.class,
				class_1011.class);
			// The cast gives the lambda a target type, which it needs to be passed through the
			// Object varargs of newInstance.
			return ctor.newInstance((Supplier<String>) () -> label, image);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Could not create NativeImageBackedTexture", ex);
		}
	}

	/**
	 * First tries a constructor whose last argument is the plain string "category.astor". If that
	 * fails, it finds a nested class of class_304 accepted in that position and passes the shared
	 * category object instead. Both attempts pass class_3675.class_307.field_1668 and defaultKey,
	 * and every failure after the string attempt becomes an IllegalStateException naming
	 * translationKey.
	 */
	public static class_304 createKeyBinding(String translationKey, int defaultKey) {
		try {
			Constructor<class_304> keyCtor =
				class_304.class.getConstructor(String.class, class_3675.class_307.class, int.class, String.class);
			return keyCtor.newInstance(translationKey, class_3675.class_307.field_1668, defaultKey, "category.astor");
		} catch (ReflectiveOperationException ignored) {
			// Fall back to a KeyBinding category object instead of a translation key string.
		}

		// Null means no nested class both fits the constructor and offers a static factory or an
		// identifier getter, so no category argument can be made.
		Class<?> categoryClass = findKeyBindingCategoryClass();
		if (categoryClass == null) {
			throw new IllegalStateException("Could not create KeyBinding: " + translationKey,
				new ClassNotFoundException("KeyBinding category class"));
		}

		try {
			Object category = getAstorKeyCategory(categoryClass);
			Constructor<class_304> keyCtor =
				class_304.class.getConstructor(String.class, class_3675.class_307.class, int.class, categoryClass);
			return keyCtor.newInstance(translationKey, class_3675.class_307.field_1668, defaultKey, category);
		} catch (ReflectiveOperationException ex) {
			throw new IllegalStateException("Could not create KeyBinding: " + translationKey, ex);
		}
	}

	/**
	 * Reuses the cached object only when it is an instance of categoryClass, so an object of a
	 * different class is replaced rather than passed to the wrong constructor. Otherwise it calls
	 * a static factory taking a class_2960. When there is no factory, or the factory throws, it
	 * searches the static fields of categoryClass for an existing category with the same
	 * identifier. The result is stored in astorKeyCategory before it is returned.
	 */
	private static Object getAstorKeyCategory(Class<?> categoryClass) throws ReflectiveOperationException {
		Object cached = astorKeyCategory;
		if (cached != null && categoryClass.isInstance(cached)) {
			return cached;
		}

		class_2960 id = class_2960.method_60655("astor", "client");
		Method create = findCategoryCreateMethod(categoryClass);
		if (create == null) {
			cached = findRegisteredKeyCategory(categoryClass, id);
			if (cached == null) {
				throw new NoSuchMethodException("KeyBinding category create method");
			}
			astorKeyCategory = cached;
			return cached;
		}

		try {
			// The factory is static, hence the null receiver. If it throws, the existing instance
			// is looked up instead, and the original InvocationTargetException is rethrown only
			// when that lookup finds nothing.
			cached = create.invoke(null, id);
		} catch (InvocationTargetException ex) {
			cached = findRegisteredKeyCategory(categoryClass, id);
			if (cached == null) {
				throw ex;
			}
		}

		astorKeyCategory = cached;
		return cached;
	}

	/**
	 * Returns the first nested class of class_304, in the order reflection reports them, that
	 * class_304 accepts as the fourth constructor argument after String, class_3675.class_307 and
	 * int. The class must also have a static factory from class_2960 or an instance getter
	 * returning class_2960.
	 */
	private static Class<?> findKeyBindingCategoryClass() {
		for (Class<?> nested : class_304.class.getDeclaredClasses()) {
			try {
				class_304.class.getConstructor(String.class, class_3675.class_307.class, int.class, nested);
			} catch (NoSuchMethodException ignored) {
				continue;
			}

			if (findCategoryCreateMethod(nested) != null || findCategoryIdentifierMethod(nested) != null) {
				return nested;
			}
		}
		return null;
	}

	/**
	 * Picks the first static method taking exactly one class_2960 whose return type is
	 * categoryClass or a subtype of it. setAccessible allows a non-public factory to be invoked
	 * later.
	 */
	private static Method findCategoryCreateMethod(Class<?> categoryClass) {
		for (Method method : categoryClass.getDeclaredMethods()) {
			if (!Modifier.isStatic(method.getModifiers()) || !categoryClass.isAssignableFrom(method.getReturnType())) {
				continue;
			}

			Class<?>[] parameters = method.getParameterTypes();
			if (parameters.length == 1 && parameters[0] == class_2960.class) {
				method.setAccessible(true);
				return method;
			}
		}
		return null;
	}

	/**
	 * Picks the first non-static, no-argument method whose return type is exactly class_2960. If
	 * several qualify, the choice follows reflection order.
	 */
	private static Method findCategoryIdentifierMethod(Class<?> categoryClass) {
		for (Method method : categoryClass.getDeclaredMethods()) {
			if (!Modifier.isStatic(method.getModifiers())
				&& method.getParameterCount() == 0
				&& method.getReturnType() == class_2960.class) {
				method.setAccessible(true);
				return method;
			}
		}
		return null;
	}

	/**
	 * Without an identifier getter, categories cannot be compared, so the method returns null at
	 * once. Otherwise it reads every static field of categoryClass, whatever its declared type,
	 * and returns the first category found inside any of them whose identifier equals id.
	 */
	private static Object findRegisteredKeyCategory(Class<?> categoryClass, class_2960 id)
		throws ReflectiveOperationException {
		Method idMethod = findCategoryIdentifierMethod(categoryClass);
		if (idMethod == null) {
			return null;
		}

		for (Field field : categoryClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers())) {
				continue;
			}

			// A field that cannot be opened or read makes this throw, ending the whole search
			// rather than skipping that field.
			field.setAccessible(true);
			Object value = field.get(null);
			Object found = findRegisteredKeyCategoryValue(categoryClass, idMethod, id, value);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	/**
	 * Recognises two container shapes. An Iterable is scanned element by element, and a Map is
	 * probed with id as a key before its values are scanned. Any other value, null included,
	 * yields null. For example, a map keyed by identifier that holds the category under id returns
	 * it from the direct get without idMethod being invoked.
	 */
	private static Object findRegisteredKeyCategoryValue(Class<?> categoryClass, Method idMethod,
		class_2960 id, Object value) throws ReflectiveOperationException {
		if (value instanceof Iterable<?> iterable) {
			for (Object category : iterable) {
				if (isKeyCategoryWithId(categoryClass, idMethod, id, category)) {
					return category;
				}
			}
		} else if (value instanceof Map<?, ?> map) {
			// The direct probe helps only for maps keyed by class_2960. The isInstance check below
			// also rejects a missing entry or an unrelated value.
			Object direct = map.get(id);
			if (categoryClass.isInstance(direct)) {
				return direct;
			}

			for (Object category : map.values()) {
				if (isKeyCategoryWithId(categoryClass, idMethod, id, category)) {
					return category;
				}
			}
		}
		return null;
	}

	private static boolean isKeyCategoryWithId(Class<?> categoryClass, Method idMethod, class_2960 id, Object category)
		throws ReflectiveOperationException {
		// isInstance is checked first, so idMethod runs only on objects of categoryClass. A null
		// identifier from idMethod simply fails equals.
		return categoryClass.isInstance(category) && id.equals(idMethod.invoke(category));
	}

	/**
	 * Prefers a public matchesKey(int, int) on class_304 and treats any non-Boolean result as
	 * false. If that method is missing or throws, it compares the bound key with the key that
	 * class_3675.fromKeyCode builds from the same two codes, using equals. A null binding, a null
	 * bound key or failure of both paths gives false.
	 */
	public static boolean keyBindingMatches(class_304 keyBinding, int keyCode, int scanCode) {
		if (keyBinding == null) {
			return false;
		}

		try {
			Method method = class_304.class.getMethod("matchesKey", int.class, int.class);
			Object result = method.invoke(keyBinding, keyCode, scanCode);
			return result instanceof Boolean matches && matches;
		} catch (ReflectiveOperationException ignored) {
			// Fall back to comparing the bound key with the pressed key.
		}

		try {
			Method getBoundKey = class_304.class.getMethod("getBoundKey");
			Object boundKey = getBoundKey.invoke(keyBinding);
			if (boundKey == null) {
				return false;
			}

			Method fromKeyCode = class_3675.class.getMethod("fromKeyCode", int.class, int.class);
			Object pressedKey = fromKeyCode.invoke(null, keyCode, scanCode);
			return boundKey.equals(pressedKey);
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}

	/**
	 * Calls the static hasControlDown on the Screen class looked up by name. Where that class or
	 * method is absent, it polls left and right control on the client window instead. With no
	 * client or no window, control counts as not held.
	 */
	public static boolean hasControlDown() {
		try {
			Class<?> screen = Class.forName("net.minecraft.client.gui.screen.Screen");
			Method method = screen.getMethod("hasControlDown");
			Object result = method.invoke(null);
			return result instanceof Boolean down && down;
		} catch (ReflectiveOperationException ignored) {
			// Fall back to querying the client window directly.
		}

		class_310 client = class_310.method_1551();
		if (client == null || client.method_22683() == null) {
			return false;
		}

		// The window is kept as Object because isKeyPressedCompat only probes its methods
		// reflectively.
		Object window = client.method_22683();
		return isKeyPressedCompat(window, GLFW.GLFW_KEY_LEFT_CONTROL)
			|| isKeyPressedCompat(window, GLFW.GLFW_KEY_RIGHT_CONTROL);
	}

	/**
	 * A non-zero native handle lets GLFW answer directly, and only GLFW_PRESS counts as held.
	 * Otherwise a static class_3675.isKeyPressed is looked up whose first parameter is exactly the
	 * window's runtime class. getMethod matches exact parameter types, so an overload declared for
	 * a supertype of the window is not found.
	 */
	public static boolean isKeyPressedCompat(Object window, int key) {
		if (window == null) {
			return false;
		}

		long handle = windowHandleCompat(window);
		if (handle != 0L) {
			return GLFW.glfwGetKey(handle, key) == GLFW.GLFW_PRESS;
		}

		try {
			Method method = class_3675.class.getMethod("isKeyPressed", window.getClass(), int.class);
			Object result = method.invoke(null, window, key);
			return result instanceof Boolean pressed && pressed;
		} catch (ReflectiveOperationException ignored) {
			// Fall back to the overload taking the native GLFW handle.
		}

		try {
			if (handle == 0L) {
				return false;
			}

			Method method = class_3675.class.getMethod("isKeyPressed", long.class, int.class);
			Object result = method.invoke(null, handle, key);
			return result instanceof Boolean pressed && pressed;
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}

	/**
	 * Tries fromKeyCode(int, int) with scan code 0, then fromKeyCode with a KeyInput built from
	 * (keyCode, 0, 0), then GLFW's own key name. A successful lookup returns whatever
	 * localizedKeyText yields, even an empty string. The GLFW name is upper-cased with Locale.ROOT
	 * so the user's locale does not change it; with no printable name, code 123 gives "KEY 123".
	 */
	public static String keyLabelCompat(int keyCode) {
		try {
			Method method = class_3675.class.getMethod("fromKeyCode", int.class, int.class);
			Object key = method.invoke(null, keyCode, 0);
			return localizedKeyText(key);
		} catch (ReflectiveOperationException ignored) {
			// Fall back to the overload taking a KeyInput object.
		}

		try {
			Class<?> keyInputClass = Class.forName("net.minecraft.client.input.KeyInput");
			Object keyInput = keyInputClass.getConstructor(int.class, int.class, int.class)
				.newInstance(keyCode, 0, 0);
			Method method = class_3675.class.getMethod("fromKeyCode", keyInputClass);
			Object key = method.invoke(null, keyInput);
			return localizedKeyText(key);
		} catch (ReflectiveOperationException ignored) {
			// Fall through to GLFW's key names.
		}

		String glfwName = GLFW.glfwGetKeyName(keyCode, 0);
		return glfwName != null && !glfwName.isBlank() ? glfwName.toUpperCase(Locale.ROOT) : "KEY " + keyCode;
	}

	/**
	 * Scans the window's public methods, inherited ones included, for any no-argument accessor
	 * returning long or Long, and returns the first non-zero value. getMethods has no fixed order,
	 * so if several accessors return non-zero values, which one wins is not defined. Zero is the
	 * "no handle" value that callers test for.
	 */
	public static long windowHandleCompat(Object window) {
		if (window == null) {
			return 0L;
		}

		for (Method method : window.getClass().getMethods()) {
			if (method.getParameterCount() != 0) {
				continue;
			}

			Class<?> returnType = method.getReturnType();
			if (returnType != long.class && returnType != Long.class) {
				continue;
			}

			try {
				Object value = method.invoke(window);
				if (value instanceof Number number) {
					long handle = number.longValue();
					if (handle != 0L) {
						return handle;
					}
				}
			} catch (ReflectiveOperationException ignored) {
				// Keep looking for another handle accessor with the same shape.
			}
		}

		return 0L;
	}

	/**
	 * First looks for a static class_9974.drawBox taking the matrix stack itself. If that is
	 * absent, it takes the stack's current entry from method_23760 and looks up an overload whose
	 * first parameter is exactly that entry's runtime class. When neither exists, nothing is drawn
	 * and no error is raised.
	 */
	public static void drawBoxCompat(class_4587 matrices, class_4588 consumer, class_238 box,
		float red, float green, float blue, float alpha) {
		try {
			Method method = class_9974.class.getMethod("drawBox", class_4587.class, class_4588.class,
				class_238.class, float.class, float.class, float.class, float.class);
			method.invoke(null, matrices, consumer, box, red, green, blue, alpha);
			return;
		} catch (ReflectiveOperationException ignored) {
			// Fall through to the overload taking the stack's current entry.
		}

		try {
			Object entry = matrices.method_23760();
			Method method = class_9974.class.getMethod("drawBox", entry.getClass(), class_4588.class,
				class_238.class, float.class, float.class, float.class, float.class);
			method.invoke(null, entry, consumer, box, red, green, blue, alpha);
		} catch (ReflectiveOperationException ignored) {
			// Nothing else to call on this Minecraft version.
		}
	}

	/**
	 * Tries getPos and then getCameraPos on the camera's runtime class and returns the first
	 * class_243 result. A null camera, missing methods or any other result type all give
	 * class_243.field_1353.
	 */
	public static class_243 cameraPosCompat(class_4184 camera) {
		if (camera == null) {
			return class_243.field_1353;
		}

		for (String methodName : new String[] {"getPos", "getCameraPos"}) {
			try {
				Method method = camera.getClass().getMethod(methodName);
				Object value = method.invoke(camera);
				if (value instanceof class_243 pos) {
					return pos;
				}
			} catch (ReflectiveOperationException ignored) {
				// Try the next known Camera name for this Minecraft version.
			}
		}

		return class_243.field_1353;
	}

	/**
	 * Null when the static no-argument getDebugFilledBox is missing or returns something other
	 * than a class_1921.
	 */
	public static class_1921 debugFilledBoxLayer() {
		return invokeRenderLayer("getDebugFilledBox");
	}

	/**
	 * Prefers getDebugLineStrip(double), passing the width widened to a double so that 2 becomes
	 * 2.0. It falls back to the int overload only when the double one is missing or throws. Null
	 * means no layer was obtained, so callers must check before drawing.
	 */
	public static class_1921 debugLineLayer(int strokeWidth) {
		try {
			Method method = class_1921.class.getMethod("getDebugLineStrip", double.class);
			Object result = method.invoke(null, Double.valueOf(strokeWidth));
			return result instanceof class_1921 layer ? layer : null;
		} catch (ReflectiveOperationException ignored) {
			// Fall back to the int overload.
		}

		try {
			Method method = class_1921.class.getMethod("getDebugLineStrip", int.class);
			Object result = method.invoke(null, strokeWidth);
			return result instanceof class_1921 layer ? layer : null;
		} catch (ReflectiveOperationException ex) {
			return null;
		}
	}

	/**
	 * Passes the box as six separate doubles followed by the four colour channels. A missing
	 * overload leaves nothing drawn and raises no error.
	 */
	public static void drawFilledBoxCompat(class_4587 matrices, class_4588 vertexConsumer, class_238 box,
		float red, float green, float blue, float alpha) {
		try {
			Method method = class_9974.class.getMethod("drawFilledBox", class_4587.class, class_4588.class,
				double.class, double.class, double.class, double.class, double.class, double.class, float.class,
				float.class, float.class, float.class);
			method.invoke(null, matrices, vertexConsumer, box.field_1323, box.field_1322, box.field_1321,
				box.field_1320, box.field_1325, box.field_1324, red, green, blue, alpha);
		} catch (ReflectiveOperationException ex) {
		}
	}

	/**
	 * Uses the class_863.drawBox overload that takes a class_4597 provider rather than a single
	 * class_4588 consumer. When that overload is missing, the call does nothing.
	 */
	public static void drawDebugBoxCompat(class_4587 matrices, class_4597 consumers, class_238 box,
		float red, float green, float blue, float alpha) {
		try {
			Method method = class_863.class.getMethod("drawBox", class_4587.class, class_4597.class,
				class_238.class, float.class, float.class, float.class, float.class);
			method.invoke(null, matrices, consumers, box, red, green, blue, alpha);
		} catch (ReflectiveOperationException ex) {
		}
	}

	/**
	 * Builds a sound instance through createPositionedSound, then calls play on the manager,
	 * looking up the parameter type SoundInstance by name. Null arguments, no buildable instance
	 * or no matching play method all leave the sound unplayed without error.
	 */
	public static void playSound(class_1144 soundManager, class_3414 sound, float volume, float pitch) {
		if (soundManager == null || sound == null) {
			return;
		}

		Object instance = createPositionedSound(sound, volume, pitch);
		if (instance == null) {
			return;
		}

		try {
			Method play = soundManager.getClass().getMethod("play", Class.forName("net.minecraft.client.sound.SoundInstance"));
			play.invoke(soundManager, instance);
		} catch (ReflectiveOperationException ignored) {
		}
	}

	/**
	 * A reported size is raised to at least 256, so 128 becomes 256 while 8192 stays 8192.
	 * fallback is returned unclamped when the method is missing or its result is not a Number.
	 */
	public static int getMaxSupportedTextureSize(int fallback) {
		try {
			Class<?> renderSystem = Class.forName("com.mojang.blaze3d.systems.RenderSystem");
			Method method = renderSystem.getMethod("maxSupportedTextureSize");
			Object result = method.invoke(null);
			if (!(result instanceof Number size)) {
				return fallback;
			}

			return Math.max(256, size.intValue());
		} catch (ReflectiveOperationException ignored) {
			return fallback;
		}
	}

	/**
	 * Tries getTickDelta(true) and getTickProgress(true), then the no-argument
	 * getDynamicDeltaTicks, and returns the first numeric result as a float. A null counter or no
	 * matching method yields 0.
	 */
	public static float getTickDelta(Object tickCounter) {
		if (tickCounter == null) {
			return 0f;
		}

		Float value = invokeFloat(tickCounter, "getTickDelta", true);
		if (value != null) {
			return value;
		}

		value = invokeFloat(tickCounter, "getTickProgress", true);
		if (value != null) {
			return value;
		}

		value = invokeFloat(tickCounter, "getDynamicDeltaTicks");
		return value != null ? value : 0f;
	}

	/**
	 * addParticleClient is tried only when addParticle is missing or throws, both with the same
	 * seven-argument shape. A null world or effect skips both.
	 */
	public static void addClientParticle(Object world, class_2394 effect, double x, double y, double z,
		double velocityX, double velocityY, double velocityZ) {
		if (world == null || effect == null) {
			return;
		}

		if (invokeParticle(world, "addParticle", effect, x, y, z, velocityX, velocityY, velocityZ)) {
			return;
		}

		invokeParticle(world, "addParticleClient", effect, x, y, z, velocityX, velocityY, velocityZ);
	}

	/**
	 * Calls push on the context's matrix object, or pushMatrix where push is missing. Each push
	 * should be balanced by popMatrix, which falls back from pop to popMatrix in the same way.
	 */
	public static void pushMatrix(class_332 context) {
		Object matrices = context == null ? null : context.method_51448();
		if (matrices == null) {
			return;
		}

		if (!invokeVoid(matrices, "push")) {
			invokeVoid(matrices, "pushMatrix");
		}
	}

	public static void popMatrix(class_332 context) {
		Object matrices = context == null ? null : context.method_51448();
		if (matrices == null) {
			return;
		}

		if (!invokeVoid(matrices, "pop")) {
			invokeVoid(matrices, "popMatrix");
		}
	}

	/**
	 * Tries a three-float translate with z fixed at 0 first, then a two-float one. invokeVoid maps
	 * the Float arguments to float.class so that primitive overloads match.
	 */
	public static void translateMatrix(class_332 context, float x, float y) {
		Object matrices = context == null ? null : context.method_51448();
		if (matrices == null) {
			return;
		}
		if (!invokeVoid(matrices, "translate", x, y, 0f)) {
			invokeVoid(matrices, "translate", x, y);
		}
	}

	public static void scaleMatrix(class_332 context, float x, float y) {
		Object matrices = context == null ? null : context.method_51448();
		if (matrices == null) {
			return;
		}
		// A z factor of 1 leaves depth unscaled; the two-float form is the fallback.
		if (!invokeVoid(matrices, "scale", x, y, 1f)) {
			invokeVoid(matrices, "scale", x, y);
		}
	}

	/**
	 * Scans the context's public methods by parameter shape alone, not by name, and tries every
	 * twelve-parameter match before any ten-parameter one. It calls the first match that accepts
	 * the arguments. Overloads whose layer parameter type yields no argument are skipped. A null
	 * context or texture, or no usable overload, draws nothing.
	 */
	public static void drawGuiTexture(class_332 context, class_2960 texture, int x, int y, float u, float v,
		int width, int height, int regionWidth, int regionHeight, int textureWidth, int textureHeight) {
		if (context == null || texture == null) {
			return;
		}

		for (int parameterCount : new int[] {12, 10}) {
			for (Method method : context.getClass().getMethods()) {
				if (!isDrawTextureMethod(method) || method.getParameterCount() != parameterCount) {
					continue;
				}

				Class<?> layerParameter = method.getParameterTypes()[0];
				Object layerArgument = createGuiTextureLayerArgument(layerParameter);
				if (layerArgument == null) {
					continue;
				}

				try {
					method.setAccessible(true);
					if (method.getParameterCount() == 12) {
						method.invoke(context, layerArgument, texture, x, y, u, v, width, height, regionWidth, regionHeight,
							textureWidth, textureHeight);
					} else {
						// This shape has no separate region size, so u, v and the texture size are
						// scaled by width/regionWidth and height/regionHeight. With u = 16, width
						// = 8, regionWidth = 16 and textureWidth = 256, it passes u = 8 and a
						// texture width of 128. A zero regionWidth or regionHeight throws
						// ArithmeticException from the integer terms, and that exception is not
						// caught.
						method.invoke(context, layerArgument, texture, x, y, u * width / regionWidth, v * height / regionHeight, width, height,
							textureWidth * width / regionWidth, textureHeight * height / regionHeight);
					}
					return;
				} catch (ReflectiveOperationException ignored) {
					// Try the next known drawTexture overload shape.
				}
			}
		}
	}

	/**
	 * Requires 10 or 12 parameters in this order: a layer, class_2960, int, int, float, float and
	 * four ints, plus two more ints in the twelve-parameter form. The layer slot qualifies if it
	 * is a Function type or a type for which findGuiTexturedPipeline finds a value.
	 */
	private static boolean isDrawTextureMethod(Method method) {
		Class<?>[] parameters = method.getParameterTypes();
		if (parameters.length != 12 && parameters.length != 10) {
			return false;
		}
		if (parameters[1] != class_2960.class) {
			return false;
		}

		boolean layerParameter = Function.class.isAssignableFrom(parameters[0])
			|| findGuiTexturedPipeline(parameters[0]) != null;
		if (!layerParameter
			|| parameters[2] != int.class
			|| parameters[3] != int.class
			|| parameters[4] != float.class
			|| parameters[5] != float.class
			|| parameters[6] != int.class
			|| parameters[7] != int.class
			|| parameters[8] != int.class
			|| parameters[9] != int.class) {
			return false;
		}

		return parameters.length == 10
			|| parameters[10] == int.class && parameters[11] == int.class;
	}

	/**
	 * A Function parameter gets a method reference to guiTexturedRenderLayer, resolved each time
	 * it is applied. Any other type gets the pipeline value found for it, or null.
	 */
	private static Object createGuiTextureLayerArgument(Class<?> parameterClass) {
		if (Function.class.isAssignableFrom(parameterClass)) {
			return (Function<class_2960, class_1921>) MinecraftCompat::guiTexturedRenderLayer;
		}

		return findGuiTexturedPipeline(parameterClass);
	}

	/**
	 * Invokes each static class_1921 factory taking one class_2960 and returns the first layer
	 * whose lower-cased toString contains gui_textured or gui textured. Factories earlier in
	 * reflection order are also invoked along the way. Without a match, it returns the first layer
	 * any factory produced, or null if none succeeded.
	 */
	private static class_1921 guiTexturedRenderLayer(class_2960 texture) {
		class_1921 fallback = null;
		for (Method method : class_1921.class.getDeclaredMethods()) {
			if (!Modifier.isStatic(method.getModifiers())
				|| !class_1921.class.isAssignableFrom(method.getReturnType())
				|| method.getParameterCount() != 1
				|| method.getParameterTypes()[0] != class_2960.class) {
				continue;
			}

			try {
				method.setAccessible(true);
				Object result = method.invoke(null, texture);
				if (!(result instanceof class_1921 layer)) {
					continue;
				}

				String layerName = String.valueOf(layer).toLowerCase(Locale.ROOT);
				if (layerName.contains("gui_textured") || layerName.contains("gui textured")) {
					return layer;
				}
				if (fallback == null) {
					fallback = layer;
				}
			} catch (ReflectiveOperationException ignored) {
				// Try the next RenderLayer factory.
			}
		}
		return fallback;
	}

	/**
	 * Prefers a known constant. Otherwise it ranks the static fields of parameterClass that hold
	 * its own type by the field name joined with the value's text. A gui textured match returns at
	 * once; failing that comes the first text containing gui, then the first non-null value, and
	 * null if there is none.
	 */
	private static Object findGuiTexturedPipeline(Class<?> parameterClass) {
		Object known = findKnownGuiTexturedPipeline(parameterClass);
		if (known != null) {
			return known;
		}

		Object firstPipeline = null;
		Object guiPipeline = null;
		for (Field field : parameterClass.getDeclaredFields()) {
			if (!Modifier.isStatic(field.getModifiers()) || !parameterClass.isAssignableFrom(field.getType())) {
				continue;
			}

			try {
				field.setAccessible(true);
				Object value = field.get(null);
				if (value == null) {
					continue;
				}

				String text = (field.getName() + " " + value).toLowerCase(Locale.ROOT);
				if (text.contains("gui_textured") || text.contains("gui textured") || text.contains("gui/textured")) {
					return value;
				}
				if (guiPipeline == null && text.contains("gui")) {
					guiPipeline = value;
				}
				if (firstPipeline == null) {
					firstPipeline = value;
				}
			} catch (ReflectiveOperationException ignored) {
				// Try the next static field on the pipeline holder.
			}
		}
		return guiPipeline != null ? guiPipeline : firstPipeline;
	}

	/**
	 * Returns the first static, non-null value assignable to parameterClass from the named holder
	 * classes and field names, tried in the listed order. A missing class or field moves on to the
	 * next name.
	 */
	private static Object findKnownGuiTexturedPipeline(Class<?> parameterClass) {
		for (String className : new String[] {
			"net.minecraft.client.gl.RenderPipelines",
			"net.minecraft.class_10799"
		}) {
			try {
				Class<?> pipelines = Class.forName(className);
				for (String fieldName : new String[] {"GUI_TEXTURED", "field_56883"}) {
					try {
						Field field = pipelines.getDeclaredField(fieldName);
						if (!Modifier.isStatic(field.getModifiers())
							|| !parameterClass.isAssignableFrom(field.getType())) {
							continue;
						}

						field.setAccessible(true);
						Object value = field.get(null);
						if (value != null) {
							return value;
						}
					} catch (ReflectiveOperationException ignored) {
						// Try the next known GUI pipeline field.
					}
				}
			} catch (ClassNotFoundException ignored) {
				// Try the next known RenderPipelines shape.
			}
		}
		return null;
	}

	/**
	 * Probes a public movementForward field, then a public hasForwardMovement method, then the y
	 * field of getMovementInput's result. A later probe runs only when the earlier one fails by
	 * reflection, so a found field returns even when false. Numeric values count as forward only
	 * when strictly positive, so 0 and negatives give false.
	 */
	public static boolean hasForwardMovement(class_744 input) {
		if (input == null) {
			return false;
		}

		try {
			Field movementForward = input.getClass().getField("movementForward");
			Object value = movementForward.get(input);
			return value instanceof Number number && number.floatValue() > 0.0f;
		} catch (ReflectiveOperationException ignored) {
			// Fall back to the hasForwardMovement method.
		}

		try {
			Method method = input.getClass().getMethod("hasForwardMovement");
			Object value = method.invoke(input);
			return value instanceof Boolean forward && forward;
		} catch (ReflectiveOperationException ignored) {
			// Fall back to reading the movement input vector.
		}

		try {
			Method method = input.getClass().getMethod("getMovementInput");
			Object movementInput = method.invoke(input);
			if (movementInput == null) {
				return false;
			}

			Field y = movementInput.getClass().getField("y");
			Object value = y.get(movementInput);
			return value instanceof Number number && number.floatValue() > 0.0f;
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}

	/**
	 * Calls getLocalizedText and then getString on its result. A null key gives an empty string,
	 * and a missing method falls back to the key's own toString.
	 */
	private static String localizedKeyText(Object key) {
		if (key == null) {
			return "";
		}

		try {
			Method method = key.getClass().getMethod("getLocalizedText");
			Object text = method.invoke(key);
			Method getString = text.getClass().getMethod("getString");
			Object value = getString.invoke(text);
			return value == null ? "" : value.toString();
		} catch (ReflectiveOperationException ignored) {
			return key.toString();
		}
	}

	private static class_1921 invokeRenderLayer(String methodName) {
		try {
			Method method = class_1921.class.getMethod(methodName);
			Object result = method.invoke(null);
			return result instanceof class_1921 layer ? layer : null;
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}

	/**
	 * Tries the static factories master and then ui, each taking the sound, volume and pitch. Last
	 * it tries a constructor taking class_3419.field_15250, a fresh random source and the position
	 * 0, 0, 0. Returns null when all three fail.
	 */
	private static Object createPositionedSound(class_3414 sound, float volume, float pitch) {
		try {
			Method master = class_1109.class.getMethod("master", class_3414.class, float.class, float.class);
			return master.invoke(null, sound, volume, pitch);
		} catch (ReflectiveOperationException ignored) {
		}

		try {
			Method ui = class_1109.class.getMethod("ui", class_3414.class, float.class, float.class);
			return ui.invoke(null, sound, volume, pitch);
		} catch (ReflectiveOperationException ignored) {
		}

		try {
			Class<?> randomClass = Class.forName("net.minecraft.util.math.random.Random");
			Object random = randomClass.getMethod("create").invoke(null);
			Constructor<class_1109> ctor =
				class_1109.class.getConstructor(class_3414.class, class_3419.class, float.class,
					float.class, randomClass, double.class, double.class, double.class);
			return ctor.newInstance(sound, class_3419.field_15250, volume, pitch, random, 0.0, 0.0, 0.0);
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}

	/**
	 * Parameter types come from the runtime classes of args, with Boolean mapped to boolean so
	 * that getTickDelta(true) finds a primitive parameter. A null element would throw
	 * NullPointerException before the lookup. A missing method or a non-numeric result gives null.
	 */
	private static Float invokeFloat(Object target, String methodName, Object... args) {
		Class<?>[] parameterTypes = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			parameterTypes[i] = args[i] instanceof Boolean ? boolean.class : args[i].getClass();
		}

		try {
			Method method = target.getClass().getMethod(methodName, parameterTypes);
			Object result = method.invoke(target, args);
			return result instanceof Number number ? number.floatValue() : null;
		} catch (ReflectiveOperationException ignored) {
			return null;
		}
	}

	/**
	 * Same lookup scheme as invokeFloat, but Float is mapped to float. Returns true only when a
	 * method was found and returned normally, which tells callers whether to try another name or
	 * arity.
	 */
	private static boolean invokeVoid(Object target, String methodName, Object... args) {
		Class<?>[] parameterTypes = new Class<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			parameterTypes[i] = args[i] instanceof Float ? float.class : args[i].getClass();
		}

		try {
			Method method = target.getClass().getMethod(methodName, parameterTypes);
			method.invoke(target, args);
			return true;
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}

	/**
	 * Returning false for a missing method or one that throws lets addClientParticle fall through
	 * to its next method name.
	 */
	private static boolean invokeParticle(Object world, String methodName, class_2394 effect,
		double x, double y, double z, double velocityX, double velocityY, double velocityZ) {
		try {
			Method method = world.getClass().getMethod(methodName, class_2394.class, double.class, double.class,
				double.class, double.class, double.class, double.class);
			method.invoke(world, effect, x, y, z, velocityX, velocityY, velocityZ);
			return true;
		} catch (ReflectiveOperationException ignored) {
			return false;
		}
	}
}
