// Stand-in for DataFixerUpper's com.mojang.serialization.DataResult (plain, for building and running this mod here).
package com.mojang.serialization;

import java.util.Optional;
import java.util.function.Function;
import java.util.function.Supplier;

public sealed interface DataResult<R> permits DataResult.Success, DataResult.Error {
    static <R> DataResult<R> success(R value) {
        return new Success<>(value);
    }

    static <R> DataResult<R> error(Supplier<String> message) {
        return new Error<>(message);
    }

    Optional<R> result();

    Optional<Error<R>> error();

    <R2> DataResult<R2> map(Function<? super R, ? extends R2> function);

    <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function);

    default boolean isSuccess() {
        return result().isPresent();
    }

    default R getOrThrow() {
        return result().orElseThrow(() -> new IllegalStateException(error().get().message()));
    }

    record Success<R>(R value) implements DataResult<R> {
        @Override
        public Optional<R> result() {
            return Optional.of(value);
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.empty();
        }

        @Override
        public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
            return new Success<>(function.apply(value));
        }

        @Override
        public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return function.apply(value);
        }
    }

    /**
     * Carries only a message, whereas DataFixerUpper's error can also carry a partial result,
     * which map carries through.
     */
    record Error<R>(Supplier<String> messageSupplier) implements DataResult<R> {
        public String message() {
            return messageSupplier.get();
        }

        @Override
        public Optional<R> result() {
            return Optional.empty();
        }

        @Override
        public Optional<Error<R>> error() {
            return Optional.of(this);
        }

        @Override
        public <R2> DataResult<R2> map(Function<? super R, ? extends R2> function) {
            return new Error<>(messageSupplier);
        }

        @Override
        public <R2> DataResult<R2> flatMap(Function<? super R, ? extends DataResult<R2>> function) {
            return new Error<>(messageSupplier);
        }

        @Override
        public String toString() {
            return "DataResult.Error[" + message() + "]";
        }
    }
}
