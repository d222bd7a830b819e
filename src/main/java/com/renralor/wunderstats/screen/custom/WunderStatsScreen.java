/*
 * Client-side stats screen for the wunderstats mod: it draws a centered 180x200 panel with stat
 * labels, icons and clickable buttons. init computes the panel position from the current screen
 * size and fills three static maps of labels, images and buttons. render redraws the panel each
 * frame and first refreshes the stat labels from ClientPlayerDataUtil. A left click inside a
 * button's rectangle queues that button's map key through ClientButtonQueueUtil, and pressing the
 * stats key again closes the screen. The maps and position fields are static and shared, so init
 * must run before render or mouseClicked use them.
 */
package com.renralor.wunderstats.screen.custom;

import com.mojang.blaze3d.systems.RenderSystem;
import com.renralor.wunderstats.keymapping.ModKeyMappings;
import com.renralor.wunderstats.util.data.ClientPlayerDataUtil;
import com.renralor.wunderstats.util.queue.ClientButtonQueueUtil;

import java.awt.Rectangle;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.renderer.GameRenderer;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.neoforged.api.distmarker.Dist;
import net.neoforged.api.distmarker.OnlyIn;

@OnlyIn(Dist.CLIENT)
public class WunderStatsScreen extends Screen {
    private static final ResourceLocation GUI_TEXTURE = ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/stats_gui.png");
    /**
     * These maps are static and shared by every instance. Each init call puts the same keys again,
     * so reopening or resizing replaces entries instead of adding new ones.
     */
    private static final Map<String, CustomLabelRecord> labels = new HashMap<>();
    private static final Map<String, CustomImageRecord> images = new HashMap<>();
    private static final Map<String, CustomButtonRecord> buttons = new HashMap<>();

    private static final int GUI_WIDTH = 180;
    private static final int GUI_HEIGHT = 200;
    private static final int FONT_COLOR = 0xFF3F3F3F;
    private static final String TITLE = "Player Stats";

    /**
     * Set only in init from the current screen size, so they stay 0 until the first init.
     */
    private static int GUI_POS_X;
    private static int GUI_POS_Y;
    private static int LEFT_ALIGN_POSITION;

    public WunderStatsScreen() {
        super(Component.literal(TITLE));
    }

    @Override
    protected void init() {
        super.init();

        // Example: a 480x270 screen gives GUI_POS_X = (480-180)/2 = 150, GUI_POS_Y = (270-200)/2 =
        // 35 and LEFT_ALIGN_POSITION = 210. Integer division floors odd leftovers, so a width of
        // 481 also gives 150.
        GUI_POS_X = (width - GUI_WIDTH) / 2;
        GUI_POS_Y = (height - GUI_HEIGHT) / 2;
        LEFT_ALIGN_POSITION = GUI_POS_X + 60;

        // Runs after the positions above are set, because every record is built from them.
        initLabels();
        initImages();
        initButtons();
    }

    private void initLabels() {
        // Centered on the whole screen, not on the panel. Example: width 480 and a text width of
        // 60 give x = 240 - 30 = 210.
        labels.put("title", new CustomLabelRecord(TITLE, width / 2 - this.font.width(TITLE) / 2, GUI_POS_Y + 20));

        // The stat rows sit 20 pixels apart from y + 60. These texts hold no values yet;
        // updateLabels replaces them on every frame at the same coordinates.
        labels.put("stat1", new CustomLabelRecord("Fortitude", LEFT_ALIGN_POSITION, GUI_POS_Y + 60));
        labels.put("stat2", new CustomLabelRecord("Strength", LEFT_ALIGN_POSITION, GUI_POS_Y + 80));
        labels.put("stat3", new CustomLabelRecord("Resistance", LEFT_ALIGN_POSITION, GUI_POS_Y + 100));
        labels.put("stat4", new CustomLabelRecord("Agility", LEFT_ALIGN_POSITION, GUI_POS_Y + 120));
        labels.put("stat5", new CustomLabelRecord("Luck", LEFT_ALIGN_POSITION, GUI_POS_Y + 140));

        // Starts left-aligned, but updateLabels recenters it on the first frame once the value is
        // known.
        labels.put("points", new CustomLabelRecord("Points:", LEFT_ALIGN_POSITION, GUI_POS_Y + GUI_HEIGHT - 27));
    }

    /**
     * Runs on every render. It rebuilds the five stat labels as "Name: value" using the local
     * player's UUID and stat index 1 to 5. With no player it returns early and leaves the previous
     * text in place.
     */
    private void updateLabels() {
        if (Minecraft.getInstance().player == null) {
            return;
        }

        UUID uuid = Minecraft.getInstance().player.getUUID();

        // The loop only replaces values under keys that already exist. A HashMap does not count
        // that as a structural change, so writing to the map while iterating does not throw.
        for (Map.Entry<String, CustomLabelRecord> label : labels.entrySet()) {
            switch (label.getKey()) {
                case "stat1" -> labels.replace("stat1", new CustomLabelRecord(
                        "Fortitude: " + ClientPlayerDataUtil.getLocalStatPoint(uuid, 1),
                        LEFT_ALIGN_POSITION, GUI_POS_Y + 60));
                case "stat2" -> labels.replace("stat2", new CustomLabelRecord(
                        "Strength: " + ClientPlayerDataUtil.getLocalStatPoint(uuid, 2),
                        LEFT_ALIGN_POSITION, GUI_POS_Y + 80));
                case "stat3" -> labels.replace("stat3", new CustomLabelRecord(
                        "Resistance: " + ClientPlayerDataUtil.getLocalStatPoint(uuid, 3),
                        LEFT_ALIGN_POSITION, GUI_POS_Y + 100));
                case "stat4" -> labels.replace("stat4", new CustomLabelRecord(
                        "Agility: " + ClientPlayerDataUtil.getLocalStatPoint(uuid, 4),
                        LEFT_ALIGN_POSITION, GUI_POS_Y + 120));
                case "stat5" -> labels.replace("stat5", new CustomLabelRecord(
                        "Luck: " + ClientPlayerDataUtil.getLocalStatPoint(uuid, 5),
                        LEFT_ALIGN_POSITION, GUI_POS_Y + 140));
                // The points text changes width as its value changes, so its x is recomputed each
                // frame to keep it centered.
                case "points" -> {
                    String points = "Points: " + ClientPlayerDataUtil.getTotalPointsDisplayValue(uuid);
                    labels.put("points", new CustomLabelRecord(points, width / 2 - this.font.width(points) / 2, GUI_POS_Y + GUI_HEIGHT - 27));
                }
            }
        }
    }

    /**
     * Each 16x16 icon sits 36 pixels into the panel, 4 pixels above its label's y, so it lines up
     * with the text row. Every icon has a tooltip, which renderCustomImage draws 16 pixels above
     * the cursor.
     */
    private void initImages() {
        images.put("fortitude", new CustomImageRecord(new Rectangle(GUI_POS_X + 36, GUI_POS_Y + 56, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/image/fortitude.png"), "Fortitude increases your maximum health", true));
        images.put("strength", new CustomImageRecord(new Rectangle(GUI_POS_X + 36, GUI_POS_Y + 76, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/image/strength.png"), "Strength increases your the damage you can deal", true));
        images.put("resistance", new CustomImageRecord(new Rectangle(GUI_POS_X + 36, GUI_POS_Y + 96, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/image/resistance.png"), "Resistance increases the damage you can mitigate", true));
        images.put("agility", new CustomImageRecord(new Rectangle(GUI_POS_X + 36, GUI_POS_Y + 116, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/image/agility.png"), "Agility increases your movement and attack speed", true));
        images.put("luck", new CustomImageRecord(new Rectangle(GUI_POS_X + 36, GUI_POS_Y + 136, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/image/luck.png"), "Luck improves your loot from certain things", true));
    }

    /**
     * Each map key is also the action string queued when that button is clicked. The 11x7 up
     * arrows sit at the left of each stat row, and the 16x16 buttons sit at GUI_WIDTH - 32 = 148
     * pixels from the panel's left edge. The screen checks none of the limits named in the
     * tooltips; it only queues the key.
     */
    private void initButtons() {
        buttons.put("close", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 16, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/cross.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/cross_hover.png"), "Close", true));

        buttons.put("addFortitude", new CustomButtonRecord(new Rectangle(GUI_POS_X + 16, GUI_POS_Y + 60, 11, 7), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up_hover.png"), "Increase Fortitude (max: 20)", true));
        buttons.put("openFortitude", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 56, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right_hover.png"), "Open Fortitude Perks", true));
        buttons.put("addStrength", new CustomButtonRecord(new Rectangle(GUI_POS_X + 16, GUI_POS_Y + 80, 11, 7), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up_hover.png"), "Increase Strength (max: 20)", true));
        buttons.put("openStrength", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 76, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right_hover.png"), "Open Strength Perks", true));
        buttons.put("addResistance", new CustomButtonRecord(new Rectangle(GUI_POS_X + 16, GUI_POS_Y + 100, 11, 7), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up_hover.png"), "Increase Resistance (max: 20)", true));
        buttons.put("openResistance", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 96, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right_hover.png"), "Open Resistance Perks", true));
        buttons.put("addAgility", new CustomButtonRecord(new Rectangle(GUI_POS_X + 16, GUI_POS_Y + 120, 11, 7), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up_hover.png"), "Increase Agility (max: 20)", true));
        buttons.put("openAgility", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 116, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right_hover.png"), "Open Agility Perks", true));
        buttons.put("addLuck", new CustomButtonRecord(new Rectangle(GUI_POS_X + 16, GUI_POS_Y + 140, 11, 7), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up_hover.png"), "Increase Luck (max: 20)", true));
        buttons.put("openLuck", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + 136, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/right_hover.png"), "Open Luck Perks", true));

        // The up and down point buttons are stacked 9 pixels apart (GUI_HEIGHT - 30 and - 21) with
        // height 7, so their hit areas do not overlap.
        buttons.put("addPoint", new CustomButtonRecord(new Rectangle(GUI_POS_X + 42, GUI_POS_Y + GUI_HEIGHT - 30, 11, 7), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/up_hover.png"), "Add an Ability Point (max: 100) Costs 10 levels", true));
        buttons.put("removePoint", new CustomButtonRecord(new Rectangle(GUI_POS_X + 42, GUI_POS_Y + GUI_HEIGHT - 21, 11, 7), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/dn.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/dn_hover.png"), "Refund a point (min: 0)", true));
        buttons.put("resetPoints", new CustomButtonRecord(new Rectangle(GUI_POS_X + GUI_WIDTH - 32, GUI_POS_Y + GUI_HEIGHT - 32, 16, 16), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset.png"), ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/button/reset_hover.png"), "Reset Ability Points", true));
    }

    @Override
    public boolean isPauseScreen() {
        // Returning false keeps the game running while the screen is open.
        return false;
    }

    @Override
    public boolean keyPressed(int keyCode, int scanCode, int modifiers) {
        // The key that opens the screen also closes it. setScreen(null) returns to the game, and
        // returning true stops the key from reaching the default handling.
        if (ModKeyMappings.OPEN_STATS.matches(keyCode, scanCode)) {
            Minecraft.getInstance().setScreen(null);
            return true;
        }
        return super.keyPressed(keyCode, scanCode, modifiers);
    }

    @Override
    public boolean mouseClicked(double mouseX, double mouseY, int button) {
        // Only the left mouse button (0) is handled. HashMap iteration order is unspecified, but
        // no two button rectangles overlap, so at most one can match a click.
        if (button == 0) {
            for (Map.Entry<String, CustomButtonRecord> entry : buttons.entrySet()) {
                if (entry.getValue().rect.contains(mouseX, mouseY)) {
                    assert Minecraft.getInstance().player != null;
                    // The button's map key is the queued action; a click on the Strength up arrow
                    // queues "addStrength". Returning true stops the click from reaching any other
                    // handler.
                    ClientButtonQueueUtil.queueAction(entry.getKey());
                    return true;
                }
            }
        }
        return super.mouseClicked(mouseX, mouseY, button);
    }

    @Override
    public void render(GuiGraphics guiGraphics, int mouseX, int mouseY, float partialTick) {
        // The background is drawn first so the panel and everything after it sit on top.
        this.renderBackground(guiGraphics, mouseX, mouseY, partialTick);

        RenderSystem.setShader(GameRenderer::getPositionTexShader);
        RenderSystem.setShaderColor(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.setShaderTexture(0, GUI_TEXTURE);

        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 0);

        // The texture size passed equals the drawn region, so the whole 180x200 image is copied
        // 1:1 at the panel position.
        guiGraphics.blit(GUI_TEXTURE, GUI_POS_X, GUI_POS_Y, 0, 0, GUI_WIDTH, GUI_HEIGHT, GUI_WIDTH, GUI_HEIGHT);

        guiGraphics.pose().popPose();
        // A fresh pose at z = 1 places the icons, text and buttons in front of the panel drawn at
        // z = 0.
        guiGraphics.pose().pushPose();
        guiGraphics.pose().translate(0, 0, 1);
        // The 32x32 book icon in the panel's top-left corner has no tooltip: hasTooltip is false
        // and the text is empty.
        renderCustomImage(guiGraphics, mouseX, mouseY, GUI_POS_X + 8, GUI_POS_Y + 8, 32, 32, ResourceLocation.fromNamespaceAndPath("wunderstats", "textures/gui/icon/statbook.png"), "", false);

        // Refreshed on every frame, so stat changes show while the screen stays open.
        updateLabels();
    
        for (Map.Entry<String, CustomLabelRecord> label : labels.entrySet()) {
            // Drawn without a shadow in opaque dark gray (alpha 0xFF).
            guiGraphics.drawString(this.font, label.getValue().text, label.getValue().x, label.getValue().y, FONT_COLOR, false);
        }
    
        for (Map.Entry<String, CustomImageRecord> entry : images.entrySet()) {
            renderCustomImage(guiGraphics, mouseX, mouseY, entry.getValue().rect.x, entry.getValue().rect.y, entry.getValue().rect.width, entry.getValue().rect.height, entry.getValue().image, entry.getValue().tooltip, entry.getValue().hasTooltip);
        }
        
        // Buttons are drawn after the labels and images. A hovered button's tooltip is drawn from
        // inside renderCustomButton.
        for (Map.Entry<String, CustomButtonRecord> entry : buttons.entrySet()) {
            renderCustomButton(guiGraphics, mouseX, mouseY, entry.getValue().rect.x, entry.getValue().rect.y, entry.getValue().rect.width, entry.getValue().rect.height, entry.getValue().normal, entry.getValue().hover, entry.getValue().tooltip, entry.getValue().hasTooltip);
        }

        guiGraphics.pose().popPose();
    }

    private void renderCustomButton(GuiGraphics guiGraphics, int mouseX, int mouseY, int posX, int posY, int width, int height, ResourceLocation normalTexture, ResourceLocation hoverTexture, String tooltip, boolean hasTooltip) {
        // The hover range is half-open, matching Rectangle.contains in mouseClicked. Example: posX
        // 150 and width 11 count x from 150 to 160 as hovered, but not 161.
        boolean hovered = mouseX >= posX && mouseX < posX + width && mouseY >= posY && mouseY < posY + height;

        if (hovered && hasTooltip) {
            guiGraphics.renderTooltip(this.font, Component.literal(tooltip), mouseX, mouseY);
        }

        // The hover texture replaces the normal one while the cursor is inside the button.
        ResourceLocation texture = hovered ? hoverTexture : normalTexture;
        RenderSystem.setShaderTexture(0, texture);
        guiGraphics.blit(texture, posX, posY, 0, 0, width, height, width, height);
    }

    /**
     * Draws a texture scaled 1:1 to the given box and shows its tooltip when hovered. If the
     * texture is null, only the tooltip can appear.
     */
    private void renderCustomImage(GuiGraphics guiGraphics, int mouseX, int mouseY, int posX, int posY, int width, int height, ResourceLocation texture, String tooltip, boolean hasTooltip) {
        boolean hovered = mouseX >= posX && mouseX < posX + width && mouseY >= posY && mouseY < posY + height;

        if (hovered && hasTooltip) {
            // Image tooltips are raised 16 pixels above the cursor, unlike button tooltips.
            guiGraphics.renderTooltip(this.font, Component.literal(tooltip), mouseX, mouseY - 16);
        }

        // The tooltip is handled before this check, so a null texture still shows its tooltip but
        // draws no image.
        if (texture == null) {
            return;
        }

        RenderSystem.setShaderTexture(0, texture);
        guiGraphics.blit(texture, posX, posY, 0, 0, width, height, width, height);
    }

    /**
     * Plain holder for a label's text and its top-left position in screen pixels. updateLabels
     * swaps in new instances rather than changing these fields.
     */
    static class CustomLabelRecord {
        String text;
        int x;
        int y;

        CustomLabelRecord(String text, int x, int y) {
            this.text = text;
            this.x = x;
            this.y = y;
        }
    }
    
    /**
     * Holds an icon's hit and draw rectangle, its texture and its tooltip. hasTooltip decides
     * whether the tooltip is shown at all.
     */
    static class CustomImageRecord {
        Rectangle rect;
        ResourceLocation image;
        String tooltip;
        boolean hasTooltip;
    
        CustomImageRecord(Rectangle rect, ResourceLocation image, String tooltip, boolean hasTooltip) {
            this.rect = rect;
            this.image = image;
            this.tooltip = tooltip;
            this.hasTooltip = hasTooltip;
        }
    }

    /**
     * Like CustomImageRecord, but with two textures that render swaps between based on hover. Its
     * rect is also the click area used by mouseClicked.
     */
    static class CustomButtonRecord {
        Rectangle rect;
        ResourceLocation normal;
        ResourceLocation hover;
        String tooltip;
        boolean hasTooltip;

        CustomButtonRecord(Rectangle rect, ResourceLocation normal, ResourceLocation hover, String tooltip, boolean hasTooltip) {
            this.rect = rect;
            this.normal = normal;
            this.hover = hover;
            this.tooltip = tooltip;
            this.hasTooltip = hasTooltip;
        }
    }
}
