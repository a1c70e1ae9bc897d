// Stand-in for Fabric Loader's FabricLoader: config dir and entrypoints.
package net.fabricmc.loader.api;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;

public class FabricLoader {
	private static final FabricLoader INSTANCE = new FabricLoader();

	public static FabricLoader getInstance() {
		return INSTANCE;
	}

	// The game folder is the working directory.
	public Path getConfigDir() {
		// Relative, where Fabric's config path is absolute.
		return Path.of("config");
	}

	public <T> List<T> getEntrypoints(String key, Class<T> type) throws ReflectiveOperationException {
		JsonObject mod = JsonParser.parseReader(new InputStreamReader(
				FabricLoader.class.getResourceAsStream("/fabric.mod.json"))).getAsJsonObject();
		List<T> entrypoints = new ArrayList<>();
		// A missing key throws here; Fabric returns an empty list.
		for (JsonElement name : mod.getAsJsonObject("entrypoints").getAsJsonArray(key)) {
			Class<?> entrypoint = Class.forName(name.getAsString(), true, FabricLoader.class.getClassLoader());
			entrypoints.add(type.cast(entrypoint.getDeclaredConstructor().newInstance()));
		}
		return entrypoints;
	}
}
