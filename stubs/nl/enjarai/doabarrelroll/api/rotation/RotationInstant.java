package nl.enjarai.doabarrelroll.api.rotation;

// Stand-in for Do a Barrel Roll's RotationInstant: a camera rotation.
public record RotationInstant(double pitch, double yaw, double roll) {
    public RotationInstant multiply(double pitch, double yaw, double roll) {
        return new RotationInstant(this.pitch * pitch, this.yaw * yaw, this.roll * roll);
    }

    public RotationInstant add(double pitch, double yaw, double roll) {
        return new RotationInstant(this.pitch + pitch, this.yaw + yaw, this.roll + roll);
    }
}
