// Stand-in for NeoForge: each value takes the file's entry when valid, else its default.
package net.neoforged.neoforge.common;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.DoubleSupplier;
import java.util.function.Function;
import java.util.function.IntSupplier;
import java.util.function.Predicate;
import java.util.function.Supplier;

import com.electronwill.nightconfig.core.UnmodifiableConfig;

public class ModConfigSpec {
    private final List<ConfigValue<?>> values;

    private ModConfigSpec(List<ConfigValue<?>> values) { this.values = values; }

    public void acceptConfig(UnmodifiableConfig file) {
        for (ConfigValue<?> value : values) {
            value.load(file);
        }
    }

    public static class Builder {
        private final List<ConfigValue<?>> values = new ArrayList<>();

        /** Comments only go into the file that the game writes. */
        public Builder comment(String... comment) { return this; }

        public BooleanValue define(String path, boolean defaultValue) {
            return add(new BooleanValue(), path, defaultValue, raw -> raw instanceof Boolean value ? value : null);
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            // Only a Double entry passes, so an integer entry such as 5 falls back to the default.
            return add(new DoubleValue(), path, defaultValue,
                    raw -> raw instanceof Double value && value >= min && value <= max ? value : null);
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(new IntValue(), path, defaultValue,
                    raw -> raw instanceof Integer value && value >= min && value <= max ? value : null);
        }

        /** The list keeps those elements that pass the validator. */
        @SuppressWarnings("unchecked")
        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue,
                Supplier<T> newElementSupplier, Predicate<Object> elementValidator) {
            return add(new ConfigValue<>(), path, defaultValue,
                    raw -> raw instanceof List<?> list ? (List<? extends T>) list.stream().filter(elementValidator).toList() : null);
        }

        /** The reader turns the file's entry into a value, or null when it is missing or invalid. */
        private <T, V extends ConfigValue<T>> V add(V value, String path, T defaultValue, Function<Object, T> reader) {
            value.path = path;
            value.defaultValue = defaultValue;
            value.reader = reader;
            // Before any file is read, get returns this default, where NeoForge throws until the
            // config is loaded.
            value.value = defaultValue;
            values.add(value);
            return value;
        }

        public ModConfigSpec build() { return new ModConfigSpec(values); }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        String path;
        T defaultValue;
        Function<Object, T> reader;
        T value;

        @Override
        public T get() { return value; }

        private void load(UnmodifiableConfig file) {
            T read = reader.apply(file.get(path));
            // A missing or invalid entry silently becomes the default here; NeoForge also corrects
            // the entry and saves the file.
            value = read != null ? read : defaultValue;
        }
    }

    public static class BooleanValue extends ConfigValue<Boolean> implements BooleanSupplier {
        @Override
        public boolean getAsBoolean() { return get(); }
    }

    public static class DoubleValue extends ConfigValue<Double> implements DoubleSupplier {
        @Override
        public double getAsDouble() { return get(); }
    }

    public static class IntValue extends ConfigValue<Integer> implements IntSupplier {
        @Override
        public int getAsInt() { return get(); }
    }
}
