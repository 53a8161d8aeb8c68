package net.fabricmc.loader.impl.launch;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.instrument.ClassFileTransformer;
import java.lang.instrument.Instrumentation;
import java.lang.reflect.Method;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.security.ProtectionDomain;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import net.fabricmc.api.ClientModInitializer;
import net.fabricmc.api.ModInitializer;

import org.spongepowered.asm.launch.MixinBootstrap;
import org.spongepowered.asm.mixin.MixinEnvironment;
import org.spongepowered.asm.mixin.Mixins;
import org.spongepowered.asm.mixin.transformer.IMixinTransformer;

/**
 * Stand-in for Fabric Loader, run as the -javaagent: it starts Mixin through StandInMixinService,
 * reads every fabric.mod.json on the class path, adds its mixin configs (client ones too: the
 * stand-in is an integrated client with its server) and transforms classes as they load.
 * {@link #launch()} then runs every `main` entrypoint, then every `client` one, once per JVM.
 */
public final class StandInLoader implements ClassFileTransformer {
	private static final List<JsonObject> MODS = new ArrayList<>();
	private static final ThreadLocal<Boolean> TRANSFORMING = ThreadLocal.withInitial(() -> false);
	private static IMixinTransformer transformer;
	private static boolean launched;

	public static void premain(String arguments, Instrumentation instrumentation) throws Exception {
		MixinBootstrap.init();
		for (URL url : Collections.list(ClassLoader.getSystemResources("fabric.mod.json"))) {
			try (Reader reader = new InputStreamReader(url.openStream(), StandardCharsets.UTF_8)) {
				JsonObject mod = new JsonParser().parse(reader).getAsJsonObject();
				MODS.add(mod);
				if (mod.has("mixins")) {
					for (JsonElement config : mod.getAsJsonArray("mixins")) {
						Mixins.addConfiguration(config.getAsString());
					}
				}
			}
		}
		MixinEnvironment.getDefaultEnvironment().setSide(MixinEnvironment.Side.CLIENT);
		Method gotoPhase = MixinEnvironment.class.getDeclaredMethod("gotoPhase", MixinEnvironment.Phase.class);
		gotoPhase.setAccessible(true);
		gotoPhase.invoke(null, MixinEnvironment.Phase.INIT);
		gotoPhase.invoke(null, MixinEnvironment.Phase.DEFAULT);
		transformer = StandInMixinService.createTransformer();
		instrumentation.addTransformer(new StandInLoader());
	}

	/** A mixin that fails to apply ends the JVM, since a class loader's agent cannot throw to the loading code. */
	@Override
	public byte[] transform(ClassLoader loader, String name, Class<?> redefined, ProtectionDomain domain, byte[] bytes) {
		if (loader == null || redefined != null || TRANSFORMING.get()
			|| name.startsWith("org/spongepowered/") || name.startsWith("org/objectweb/")) {
			return null;
		}
		TRANSFORMING.set(true);
		try {
			String className = name.replace('/', '.');
			return transformer.transformClassBytes(className, className, bytes);
		} catch (Throwable error) {
			error.printStackTrace();
			Runtime.getRuntime().halt(1);
			return null;
		} finally {
			TRANSFORMING.set(false);
		}
	}

	public static synchronized void launch() throws ReflectiveOperationException {
		if (launched) {
			return;
		}
		launched = true;
		for (String kind : List.of("main", "client")) {
			for (JsonObject mod : MODS) {
				JsonObject entrypoints = mod.getAsJsonObject("entrypoints");
				if (entrypoints == null || !entrypoints.has(kind)) {
					continue;
				}
				for (JsonElement entrypoint : entrypoints.getAsJsonArray(kind)) {
					Object instance = Class.forName(entrypoint.getAsString()).getDeclaredConstructor().newInstance();
					if (kind.equals("main")) {
						((ModInitializer) instance).onInitialize();
					} else {
						((ClientModInitializer) instance).onInitializeClient();
					}
				}
			}
		}
	}
}
