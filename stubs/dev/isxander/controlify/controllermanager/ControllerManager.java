package dev.isxander.controlify.controllermanager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import dev.isxander.controlify.controller.ControllerEntity;

// Stand-in for Controlify's ControllerManager: the connected controllers.
public class ControllerManager {
    private final List<ControllerEntity> connected = new CopyOnWriteArrayList<>();

    public List<ControllerEntity> getConnectedControllers() { return connected; }
}
