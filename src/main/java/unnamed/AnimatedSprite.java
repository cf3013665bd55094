/*
 * Steps an animation one tick at a time and draws its current frame and step; the constructor's
 * persistent flag decides whether it loops or marks itself ready after one pass.
 */
package unnamed;

import javax.microedition.lcdui.Graphics;

public final class AnimatedSprite extends LightEffect
{
	public AnimatedSprite(int lifeTime, boolean persistent)
	{
		super(lifeTime);
		setHidden(persistent);
	}

	public final void tick()
	{
		super.tick();
		if (this.animation != null && this.ticks > 1)
		{
			FrameResource animFrame = (FrameResource)this.animation.children[this.frame];
			if (animFrame == null)
			{
				this.ready = true;
				return;
			}
			this.layer++;
			if (this.layer >= animFrame.data[this.priority])
			{
				this.layer = 0;
				this.priority++;
				if (this.priority >= animFrame.children.length)
				{
					this.priority = 0;
					// Non-persistent sprites finish here after one full pass, and a missing frame
					// entry finishes them too.
					if (!this.hidden)
					{
						this.ready = true;
					}
				}
			}
			return;
		}
	}

	public final void render(Graphics canvas, int x, int y)
	{
		if (this.animation == null)
		{
			return;
		}
		this.animation.drawFrame(canvas, x, y, this.frame, this.priority);
	}
}
