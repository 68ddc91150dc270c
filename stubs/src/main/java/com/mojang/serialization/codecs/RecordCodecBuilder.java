// Stand-in for DataFixerUpper's com.mojang.serialization.codecs.RecordCodecBuilder (plain, for building and running this mod here).
package com.mojang.serialization.codecs;

import com.mojang.datafixers.util.Function11;
import com.mojang.serialization.Codec;
import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import com.mojang.serialization.MapCodec;

import java.util.Map;
import java.util.function.Function;

/** One field of a record codec (map codec and getter), or the whole record; the stand-in has group arity 11 only. */
public final class RecordCodecBuilder<O, F> {
    private final Function<O, F> getter;
    private final MapCodec<F> codec;

    private RecordCodecBuilder(Function<O, F> getter, MapCodec<F> codec) {
        this.getter = getter;
        this.codec = codec;
    }

    public static <O, F> RecordCodecBuilder<O, F> of(Function<O, F> getter, MapCodec<F> codec) {
        return new RecordCodecBuilder<>(getter, codec);
    }

    public static <O> Codec<O> create(Function<Instance<O>, ? extends RecordCodecBuilder<O, O>> builder) {
        RecordCodecBuilder<O, O> record = builder.apply(new Instance<>());
        return record.codec.codec();
    }

    // The first field error wins.
    private static <O> RecordCodecBuilder<O, O> build(Function<Object[], O> factory, RecordCodecBuilder<O, ?>[] fields) {
        return of(Function.identity(), new MapCodec<>() {
            @Override
            public <T> DataResult<O> decode(DynamicOps<T> ops, Map<String, T> input) {
                Object[] values = new Object[fields.length];
                for (int i = 0; i < fields.length; i++) {
                    DataResult<?> result = fields[i].codec.decode(ops, input);
                    // DataFixerUpper instead decodes every field and joins the messages of all
                    // that fail.
                    if (!result.isSuccess()) return DataResult.error(result.error().get().messageSupplier());
                    values[i] = result.getOrThrow();
                }
                return DataResult.success(factory.apply(values));
            }

            @Override
            public <T> DataResult<Map<String, T>> encode(O input, DynamicOps<T> ops, Map<String, T> prefix) {
                for (RecordCodecBuilder<O, ?> field : fields) {
                    DataResult<Map<String, T>> result = encodeField(field, input, ops, prefix);
                    if (!result.isSuccess()) return result;
                }
                return DataResult.success(prefix);
            }
        });
    }

    private static <O, F, T> DataResult<Map<String, T>> encodeField(RecordCodecBuilder<O, F> field, O input,
            DynamicOps<T> ops, Map<String, T> prefix) {
        return field.codec.encode(field.getter.apply(input), ops, prefix);
    }

    public static final class Instance<O> {
        public <T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> group(
                RecordCodecBuilder<O, T1> t1, RecordCodecBuilder<O, T2> t2, RecordCodecBuilder<O, T3> t3,
                RecordCodecBuilder<O, T4> t4, RecordCodecBuilder<O, T5> t5, RecordCodecBuilder<O, T6> t6,
                RecordCodecBuilder<O, T7> t7, RecordCodecBuilder<O, T8> t8, RecordCodecBuilder<O, T9> t9,
                RecordCodecBuilder<O, T10> t10, RecordCodecBuilder<O, T11> t11) {
            return new P11<>(new RecordCodecBuilder<?, ?>[] { t1, t2, t3, t4, t5, t6, t7, t8, t9, t10, t11 });
        }
    }

    public static final class P11<O, T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11> {
        private final RecordCodecBuilder<O, ?>[] fields;

        @SuppressWarnings("unchecked")
        private P11(RecordCodecBuilder<?, ?>[] fields) {
            this.fields = (RecordCodecBuilder<O, ?>[]) fields;
        }

        @SuppressWarnings("unchecked")
        public RecordCodecBuilder<O, O> apply(Instance<O> instance,
                Function11<T1, T2, T3, T4, T5, T6, T7, T8, T9, T10, T11, O> function) {
            return build(v -> function.apply((T1) v[0], (T2) v[1], (T3) v[2], (T4) v[3], (T5) v[4], (T6) v[5],
                    (T7) v[6], (T8) v[7], (T9) v[8], (T10) v[9], (T11) v[10]), fields);
        }
    }
}
