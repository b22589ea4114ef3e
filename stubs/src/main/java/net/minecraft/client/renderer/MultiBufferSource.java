// Stand-in for Minecraft's MultiBufferSource: hands out one started vertex sink per render type; batches are ended and dropped on end.
package net.minecraft.client.renderer;

import java.util.HashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.BufferBuilder;
import com.mojang.blaze3d.vertex.VertexConsumer;

public interface MultiBufferSource {
    /** getBuffer */
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, BufferBuilder> buffers = new HashMap<>();

        public BufferSource() {
        }

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return buffers.computeIfAbsent(type, t -> {
                BufferBuilder builder = new BufferBuilder(256);
                builder.m_166779_(t.mode(), t.format());
                return builder;
            });
        }

        /** endBatch: the batch of this type is finished (and, with no GPU, discarded). */
        public void m_109912_(RenderType type) {
            // Nothing is drawn, unlike Minecraft, where ending a batch renders it.
            BufferBuilder builder = buffers.remove(type);
            if (builder != null) builder.m_231175_();
        }
    }
}
