package nl.enjarai.doabarrelroll.api.event;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.UnaryOperator;

import nl.enjarai.doabarrelroll.api.rotation.RotationInstant;

// Stand-in for Do a Barrel Roll's RollContext: the camera modifiers used this frame, each applied while its
// condition holds.
public class RollContext {
    private final List<UnaryOperator<RotationInstant>> modifiers = new ArrayList<>();

    public void useModifier(Modifier modifier, BooleanSupplier condition) {
        modifiers.add(rotation -> condition.getAsBoolean() ? modifier.apply(rotation, this) : rotation);
    }

    RotationInstant apply(RotationInstant rotation) {
        for (UnaryOperator<RotationInstant> modifier : modifiers) {
            rotation = modifier.apply(rotation);
        }
        return rotation;
    }

    public interface Modifier {
        RotationInstant apply(RotationInstant rotation, RollContext context);
    }
}
