package com.calrario.truebeautyaesthetics;

public final class Manifest {
    public static final class permission {

        // The name of the custom permission defined by the client app to receive push notifications.
        public static final String C2D_MESSAGE = "com.calrario.truebeautyaesthetics.gcm.permission.C2D_MESSAGE";
    }
}
