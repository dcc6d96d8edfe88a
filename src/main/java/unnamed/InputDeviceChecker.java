/*
 * Holds two hardware checks over system services. One scans the input manager's devices for a
 * physical external one. The other requires every camera to face front or back. Both answer false
 * whenever a service call throws, so false means either "not found" or "could not tell".
 */
package unnamed;

import android.content.Context;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.hardware.input.InputManager;
import android.view.InputDevice;

/** Hardware signals: external input devices and cameras that are not built in. */
public final class InputDeviceChecker {
    public static boolean hasExternalInputDevices(Context context) {
        try {
            InputManager inputManager = (InputManager) context.getSystemService("input");
            for (int deviceId : inputManager.getInputDeviceIds()) {
                InputDevice device = inputManager.getInputDevice(deviceId);
                // A virtual device never counts, even when it is marked external. The null test
                // skips an id whose device is no longer returned at lookup.
                if (device != null && device.isExternal() && !device.isVirtual()) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            return false;
        }
    }

    public static boolean isCameraAuthentic(Context context) {
        try {
            CameraManager cameraManager = (CameraManager) context.getSystemService("camera");
            String[] cameraIds = cameraManager.getCameraIdList();
            // A device with no camera at all is not authentic.
            if (cameraIds.length == 0) {
                return false;
            }
            // Only cameras built into the front or back count; an external camera does not.
            for (String cameraId : cameraIds) {
                Integer facing = cameraManager.getCameraCharacteristics(cameraId).get(CameraCharacteristics.LENS_FACING);
                // One camera whose facing is unknown or external makes the whole answer false. For
                // example, ids "0" back, "1" front and "2" external return false when "2" is
                // reached.
                if (facing == null || (facing != CameraCharacteristics.LENS_FACING_FRONT && facing != CameraCharacteristics.LENS_FACING_BACK)) {
                    return false;
                }
            }
            return true;
        } catch (Exception e) {
            // This also covers a camera id whose characteristics cannot be read.
            return false;
        }
    }
}
