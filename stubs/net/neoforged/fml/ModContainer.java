// Stand-in for NeoForge: a mod's configs and extension points; the host loads its config file.
package net.neoforged.fml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import com.electronwill.nightconfig.toml.TomlParser;

import net.neoforged.bus.api.IEventBus;
import net.neoforged.fml.config.ModConfig;
import net.neoforged.fml.event.config.ModConfigEvent;
import net.neoforged.neoforge.common.ModConfigSpec;

public class ModContainer {
    private final String modId;
    private final IEventBus eventBus;
    private final List<ModConfig> configs = new ArrayList<>();
    private final Map<Class<?>, Object> extensionPoints = new HashMap<>();
    private boolean configsLoaded;

    public ModContainer(String modId, IEventBus eventBus) {
        this.modId = modId;
        this.eventBus = eventBus;
    }

    public String getModId() { return modId; }

    /** The host has one config file, for every config. */
    public void registerConfig(ModConfig.Type type, ModConfigSpec spec) { configs.add(new ModConfig(spec)); }

    public <T> void registerExtensionPoint(Class<T> point, T extension) { extensionPoints.put(point, extension); }

    public <T> Optional<T> getCustomExtension(Class<T> point) {
        return Optional.ofNullable(point.cast(extensionPoints.get(point)));
    }

    /** Reads the TOML text into each config, then posts Loading, or Reloading after the first time. */
    public void loadConfigs(String toml) {
        UnmodifiableConfig file = new TomlParser().parse(toml);
        for (ModConfig config : configs) {
            config.getSpec().acceptConfig(file);
            eventBus.post(configsLoaded ? new ModConfigEvent.Reloading(config) : new ModConfigEvent.Loading(config));
        }
        configsLoaded = true;
    }
}
