/*
 * Edits the game's proxy. Host and port fields are on top, a status line below them shows the
 * proxy currently in use, and Clear and Apply buttons sit at the bottom. Pressing Enter in either
 * field, or clicking Apply, checks the input and sets a SOCKS proxy on mc. Clear sets no proxy and
 * refills the fields. Results go to statusListener and problems to errorListener, so both must be
 * set before the user can act, or those calls throw NullPointerException.
 */
package dralanor.ui.internal;

import java.net.InetSocketAddress;
import java.net.Proxy;
import java.util.function.Consumer;

import lombok.Setter;

import dralanor.render.Render2D;
import dralanor.theme.Fonts;
import dralanor.ui.ButtonMode;
import dralanor.ui.RenderContext;
import dralanor.ui.UiComponent;

/**
 * Host and port of the SOCKS proxy the game connects through. Apply hands it to the game, Clear
 * connects directly again; both report through the listeners.
 */
public class ProxyEditor extends UiComponent {
    private static final float GAP = 10f;
    private static final float PORT_WIDTH = 96f;
    private static final float STATUS_HEIGHT = 22f;
    private static final float BUTTON_WIDTH = 96f;

    private final SearchField hostField = new SearchField("Host");
    private final SearchField portField = new SearchField("Port");
    private final UiButton clearButton = new UiButton(ButtonMode.TEXT, "Clear", this::clear);
    private final UiButton applyButton = new UiButton(ButtonMode.FILLED, "Apply", this::apply);

    @Setter
    private Consumer<String> statusListener;
    @Setter
    private Consumer<String> errorListener;

    public ProxyEditor() {
        hostField.setRunnable(this::apply);
        portField.setRunnable(this::apply);
        uiComponents.add(hostField);
        uiComponents.add(portField);
        uiComponents.add(clearButton);
        uiComponents.add(applyButton);
    }

    public static float preferredHeight() {
        // Adds up the parts stacked from top to bottom: field, status line, one GAP and the
        // buttons. onBoundsChanged pins the buttons to the bottom, so a taller height only widens
        // the space above them.
        return SearchField.DEFAULT_HEIGHT + STATUS_HEIGHT + GAP + UiButton.DEFAULT_HEIGHT;
    }

    @Override
    protected void onBoundsChanged() {
        // The host field takes the width left after the fixed 96-unit port field and GAP; in a
        // 400-wide editor it is 294 wide.
        hostField.setBounds(x, y, width - PORT_WIDTH - GAP, SearchField.DEFAULT_HEIGHT);
        portField.setBounds(x + width - PORT_WIDTH, y, PORT_WIDTH, SearchField.DEFAULT_HEIGHT);
        float buttonY = y + height - UiButton.DEFAULT_HEIGHT;
        applyButton.setBounds(x + width - BUTTON_WIDTH, buttonY, BUTTON_WIDTH, UiButton.DEFAULT_HEIGHT);
        // Clear is placed GAP to the left of Apply, so Apply must be placed first.
        clearButton.setBounds(applyButton.getX() - GAP - BUTTON_WIDTH, buttonY, BUTTON_WIDTH, UiButton.DEFAULT_HEIGHT);
    }

    /**
     * Fills the fields from the proxy the game uses now.
     */
    public void reset() {
        // When the address is not an InetSocketAddress, as with a direct connection, both fields
        // are left empty.
        if (mc.getProxy().address() instanceof InetSocketAddress address) {
            hostField.setText(address.getHostString());
            portField.setText(String.valueOf(address.getPort()));
        } else {
            hostField.setText("");
            portField.setText("");
        }
    }

    private void apply() {
        String host = hostField.getText().trim();
        if (host.isEmpty()) {
            errorListener.accept("Enter the proxy host");
            return;
        }
        int port;
        try {
            // Text that cannot be parsed becomes -1, so it fails the same range check as numbers
            // out of range: 0 and 65536 are rejected, and 8080 passes.
            port = Integer.parseInt(portField.getText().trim());
        } catch (NumberFormatException e) {
            port = -1;
        }
        if (port < 1 || port > 65535) {
            errorListener.accept("The port must be a number from 1 to 65535");
            return;
        }
        // createUnresolved keeps the host exactly as typed and does not resolve it here.
        mc.setProxy(new Proxy(Proxy.Type.SOCKS, InetSocketAddress.createUnresolved(host, port)));
        statusListener.accept("Connecting through " + host + ":" + port);
    }

    private void clear() {
        mc.setProxy(Proxy.NO_PROXY);
        reset();
        statusListener.accept("Proxy cleared");
    }

    @Override
    public void render(RenderContext context) {
        Render2D render2D = context.render2D;
        // Worked out from mc.getProxy() on every render rather than from the fields, so the line
        // shows the proxy in effect and ignores unsaved edits.
        String status = mc.getProxy().address() instanceof InetSocketAddress address
                ? "Connecting through " + address.getHostString() + ":" + address.getPort()
                : "Connecting directly";
        // Centred in the STATUS_HEIGHT band directly under the fields, 4 in from the left.
        render2D.drawTextVCentered(Fonts.LABEL_SMALL, status, x + 4f, y + SearchField.DEFAULT_HEIGHT + STATUS_HEIGHT / 2f, context.palette().onSurfaceVariant());
        super.render(context);
    }
}
