/*
 * A screen for editing the poses held by BagTransforms. Controls sit in the right half and a live
 * preview in the left. Buttons change the selected context, group, axis values, precision, color
 * and strap flip. Most of them rebuild the widgets so their labels catch up. Mouse presses, drags,
 * releases and scrolls go to the PreviewOrbit first and reach the default handling only if it
 * declines them. Closing, whether by the save button or the tune key, saves before returning to
 * the parent; a failed save keeps the screen open with a message.
 */
package dev.elterel.client;

import dev.elterel.ElteRel;
import dev.elterel.Pose;
import dev.elterel.calibration.PreviewMouse;
import dev.elterel.calibration.PreviewOrbit;

import java.io.IOException;
import java.util.Locale;

import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.AbstractWidget;
import net.minecraft.client.gui.components.Tooltip;
import net.minecraft.client.gui.components.events.GuiEventListener;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.contents.TranslatableContents;
import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.HumanoidArm;
import net.minecraft.world.item.ItemStack;

import org.joml.Quaternionf;
import org.joml.Vector3f;

/** Minimal-control tuning screen: context, precision, group/axis, value, reset, save. */
public final class BagTuningScreen extends Screen {
    /**
     * precision indexes the step tables in step() (0 to 2), and color indexes ElteRel.COLORS,
     * cycling modulo 8.
     */
    private final Screen parent; private BagTransforms.Context context = BagTransforms.Context.WORN; private Pose.Group group = Pose.Group.ROTATION;
    private int x,y,w,h,precision=1,color=3; private final PreviewOrbit orbit=new PreviewOrbit(); /** Current orbit state, including pan, for the item preview. */ public PreviewOrbit.View previewView(){return orbit.view();} private Component feedback = Component.m_237119_();
    public BagTuningScreen(Screen parent) { super(Component.m_237115_("elterel.calibrate")); this.parent = parent; } public BagTransforms.Context context(){return context;}
    private Component tr(String key){return Component.m_237115_("elterel."+key);} private void button(int bx,int by,int bw,Component text,Runnable action){m_142416_(new BagButton(bx,by,bw,19,text,action));}
    /**
     * The panel is capped at 560 by 294 with an 8-pixel margin and centred; rx and rw describe the
     * right column. For example, a 400 by 240 window gives w=384, h=224, x=8, y=8. The orbit
     * bounds match the preview rectangle drawn in render.
     */
    protected void m_7856_() {
        w=Math.min(f_96543_-16,560); h=Math.min(f_96544_-16,294); x=(f_96543_-w)/2; y=(f_96544_-h)/2; int rx=x+w/2+8,rw=w/2-20;
        orbit.bounds(x+13,y+35,x+w/2-9,y+h-77);
        // Reset here because a press taken by the orbit sets it to true and a release by the orbit
        // sets it back to false.
        m_7897_(false);
        // Cycles through all contexts in declaration order and wraps, so HEAD goes back to WORN.
        button(rx,y+31,rw,tr("context."+context.key()),() -> { BagTransforms.Context[] v=BagTransforms.Context.values(); context=v[(context.ordinal()+1)%v.length]; m_232761_(); });
        // Three equal buttons, each (rw-4)/3 wide with 2-pixel gaps.
        for(Pose.Group mode:Pose.Group.values()) button(rx+mode.ordinal()*((rw-4)/3+2),y+56,(rw-4)/3,tr("group."+mode.name().toLowerCase(Locale.ROOT)),() -> { group=mode; m_232761_(); });
        // The step is read at click time, so changing precision affects the next press without
        // rebuilding these buttons.
        for(int axis=0;axis<3;axis++){ int a=axis; button(rx+20,y+84+axis*24,25,Component.m_237113_("−"),() -> BagTransforms.adjust(context,group,a,-step())); button(rx+rw-25,y+84+axis*24,25,Component.m_237113_("+"),() -> BagTransforms.adjust(context,group,a,step())); }
        // The label shows the step for the current group, e.g. ROTATION at precision 1 shows
        // "1.000".
        button(rx,y+h-77,rw,Component.m_237110_("elterel.precision",format(step())),() -> { precision=(precision+1)%3; m_232761_(); });
        button(rx,y+h-52,rw/2-3,tr("reset"),() -> { BagTransforms.reset(context); m_232761_(); }); button(rx+rw/2+3,y+h-52,rw/2-3,tr("copy"),() -> { f_96541_.f_91068_.m_90911_(BagTransforms.json()); feedback=tr("copied"); }); button(rx,y+h-27,rw,tr("save"),this::m_7379_);
        // When the context is a strap, the color button takes half the width so the flip button
        // fits beside it.
        button(x+12,y+h-52,context.strap()?(w/2-24)/2:w/2-20,tr("color."+ElteRel.COLORS.get(color)),() -> { color=(color+1)%8; m_232761_(); });
        if(context.strap()) button(x+12+(w/2-24)/2+4,y+h-52,(w/2-24)/2,Component.m_237110_("elterel.flip",tr(BagTransforms.mirrored(context)?"preview.on":"preview.off")),() -> { BagTransforms.toggleFlip(context); m_232761_(); });
        button(x+12,y+h-27,w/2-20,Component.m_237110_("elterel.preview_angle",Math.round(orbit.view().yaw())),() -> { orbit.quarterTurn(); m_232761_(); });
        // button() does not return the widget, so the preview-angle button is found by its
        // translation key suffix in order to attach the controls tooltip.
        for(GuiEventListener child:m_6702_()) if(child instanceof AbstractWidget widget&&widget.m_6035_().m_214077_() instanceof TranslatableContents text&&text.m_237508_().endsWith("preview_angle")) widget.m_257544_(Tooltip.m_257550_(tr("preview.controls")));
    }
    /**
     * Steps by precision: rotation 0.1, 1 or 5; offset 0.01, 0.1 or 1; scale 0.001, 0.01 or 0.05.
     */
    private float step(){return switch(group){case ROTATION->new float[]{.1f,1f,5f}[precision];case OFFSET->new float[]{.01f,.1f,1f}[precision];case SCALE->new float[]{.001f,.01f,.05f}[precision];};}
    private static String format(float value){return String.format(Locale.ROOT,"%.3f",value);}
    /**
     * Presses in the preview go to the orbit together with a double-click flag. When it takes one,
     * the drag state is raised so later drags reach m_7979_.
     */
    @Override public boolean m_7043_(){return false;} @Override public boolean m_6375_(double mouseX,double mouseY,int mouseButton){LegacyInput.MouseButtonEvent event=LegacyInput.mouse(mouseX,mouseY,mouseButton); boolean doubleClick=LegacyInput.doubleClick(event); if(PreviewMouse.press(orbit,event,doubleClick)){m_7897_(true);return true;} return super.m_6375_(event.x(),event.y(),event.button());}
    /**
     * A shift-left drag edits the pose: horizontal drag turns the Y rotation and vertical drag the
     * X rotation, each half a degree per pixel; non-finite deltas are ignored. Other drags orbit.
     */
    @Override public boolean m_7979_(double mouseX,double mouseY,int mouseButton,double dx,double dy){LegacyInput.MouseButtonEvent event=LegacyInput.mouse(mouseX,mouseY,mouseButton);if(orbit.editing(PreviewMouse.button(event))&&Double.isFinite(dx)&&Double.isFinite(dy)){BagTransforms.adjust(context,Pose.Group.ROTATION,1,(float)(dx*.5));BagTransforms.adjust(context,Pose.Group.ROTATION,0,(float)(dy*.5));}if(orbit.drag(PreviewMouse.button(event),dx,dy))return true;return super.m_7979_(event.x(),event.y(),event.button(),dx,dy);} 
    /**
     * When the orbit ends a drag, widgets are rebuilt so the preview-angle label shows the new
     * yaw.
     */
    @Override public boolean m_6348_(double mouseX,double mouseY,int mouseButton){LegacyInput.MouseButtonEvent event=LegacyInput.mouse(mouseX,mouseY,mouseButton); if(orbit.release(PreviewMouse.button(event))){m_7897_(false);m_232761_();return true;} return super.m_6348_(event.x(),event.y(),event.button());}
    /**
     * Only the vertical scroll amount goes to the orbit.
     */
    @Override public boolean m_6050_(double mx,double my,double sx,double sy){return orbit.scroll(mx,my,sy)||super.m_6050_(mx,my,sx,sy);} 
    /**
     * Pressing the tuning key again closes the screen through the same save path as the save
     * button.
     */
    @Override public boolean m_7933_(int key,int scanCode,int modifiers){LegacyInput.KeyEvent event=new LegacyInput.KeyEvent(key,scanCode,modifiers); if(BackpackClient.TUNE.m_90832_(event.key(),event.scanCode())){m_7379_();return true;} return super.m_7933_(event.key(),event.scanCode(),event.modifiers());}
    /**
     * The parent screen is restored only after a successful save. A failed save keeps the screen
     * open with the message.
     */
    @Override public void m_7379_(){ try { BagTransforms.save(); ClientPlatform.setScreen(f_96541_,parent); } catch(IOException error){ feedback=tr("save_failed"); } }
    // The screen is dimmed first in render, under the frame, preview and text.
    @Override public void m_280273_(GuiGraphics g,int mx,int my,float delta){} @Override public void m_88315_(GuiGraphics g,int mx,int my,float delta){ g.m_280509_(0,0,f_96543_,f_96544_,0x88000000); BagScreen.frame(g,x,y,w,h); g.m_280614_(f_96547_,f_96539_,x+14,y+12,0xffe6d8bf,false); int rx=x+w/2+8,rw=w/2-20; g.m_280509_(x+12,y+34,x+w/2-8,y+h-76,0xffb9b398);
// The player's held items are swapped temporarily to show the bag in the context's hand; finally
// restores them even if rendering throws.
PreviewOrbit.View view=orbit.view(); if((context.worn()||context==BagTransforms.Context.THIRD_PERSON_RIGHT_HAND||context==BagTransforms.Context.THIRD_PERSON_LEFT_HAND)&&f_96541_.f_91074_!=null){ LocalPlayer player=f_96541_.f_91074_; ItemStack main=player.m_21205_(),off=player.m_21206_(); try{ if(!context.worn()){ ItemStack bag=new ItemStack(ElteRel.ITEMS.get(ElteRel.COLORS.get(color))); boolean mainHand=LegacyDisplay.leftHand(context.display)==(player.m_5737_()==HumanoidArm.LEFT); player.m_8061_(EquipmentSlot.MAINHAND,mainHand?bag:ItemStack.f_41583_); player.m_8061_(EquipmentSlot.OFFHAND,mainHand?ItemStack.f_41583_:bag); } float scale=Math.max(25f,(h-113)/2.1f)*view.zoom(); Quaternionf tilt=new Quaternionf().rotateX((float)Math.toRadians(view.pitch())); LegacyEntityView state=LegacyEntityView.capture(player,0f); if(context.worn()) state.elterel$color(ElteRel.COLORS.get(color)); state.bodyRot=view.yaw(); state.yRot=0f; state.xRot=0f; state.walkAnimationPos=0f; state.walkAnimationSpeed=0f; LegacyGui.entity(g,player,state,scale,new Vector3f(view.panX()/scale,1f-view.panY()/scale,0f),new Quaternionf().rotateZ((float)Math.PI).mul(tilt),tilt,x+13,y+35,x+w/2-9,y+h-77); }finally{player.m_8061_(EquipmentSlot.MAINHAND,main);player.m_8061_(EquipmentSlot.OFFHAND,off);} } else { g.m_280588_(x+13,y+35,x+w/2-9,y+h-77); g.m_280168_().m_85836_(); g.m_280168_().m_252880_(x+w/4+view.panX(),y+35+(h-112)/2f+view.panY(),0f); g.m_280168_().m_85841_(6*view.zoom(),6*view.zoom(),1); g.m_280480_(new ItemStack(ElteRel.ITEMS.get(ElteRel.COLORS.get(color))),-8,-8); g.m_280168_().m_85849_(); g.m_280618_(); }
// The readout shows the selected group's effective pose to three decimals. The feedback message
// replaces the hint and stays for the life of the screen, since init never clears it.
Pose.Vector values=BagTransforms.get(context).vector(group); for(int axis=0;axis<3;axis++){ int yy=y+84+axis*24; g.m_280056_(f_96547_,new String[]{"X","Y","Z"}[axis],rx,yy+6,0xffad9c81,false); g.m_280137_(f_96547_,format(values.axis(axis)),rx+rw/2,yy+6,0xffe6d8bf); } g.m_280614_(f_96547_,tr("units."+group.name().toLowerCase(Locale.ROOT)),rx,y+h-91,0xffad9c81,false); g.m_280614_(f_96547_,feedback.getString().isEmpty()?tr("preview.hint"):feedback,x+12,y+h-69,0xffe6d8bf,false); g.m_280262_(); super.m_88315_(g,mx,my,delta); }
}
