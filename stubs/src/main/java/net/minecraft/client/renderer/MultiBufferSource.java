// Stand-in for Minecraft's MultiBufferSource: hands out one vertex buffer per render type; the buffer source counts vertices.
package net.minecraft.client.renderer;

import java.util.LinkedHashMap;
import java.util.Map;

import com.mojang.blaze3d.vertex.VertexConsumer;

/**
 * Hands out one counting buffer per render type; drawing a batch adds each buffer's vertex count
 * to a per-type total instead of sending anything to the GPU as the game does.
 */
public interface MultiBufferSource {
    VertexConsumer m_6299_(RenderType type);

    class BufferSource implements MultiBufferSource {
        private final Map<RenderType, Buffer> pending = new LinkedHashMap<>();
        private final Map<RenderType, Integer> drawn = new LinkedHashMap<>();

        @Override
        public VertexConsumer m_6299_(RenderType type) {
            return pending.computeIfAbsent(type, key -> new Buffer());
        }

        /** Draws everything buffered so far: finished vertices move to the drawn counts. */
        public void m_109911_() {
            pending.forEach((type, buffer) -> {
                if (buffer.started) throw new IllegalStateException("Unfinished vertex in " + type);
                drawn.merge(type, buffer.vertices, Integer::sum);
            });
            pending.clear();
        }

        /** Host: all vertices drawn so far. */
        public int vertices() {
            return drawn.values().stream().mapToInt(Integer::intValue).sum();
        }

        /** Host: the render types drawn so far, in first-use order. */
        public java.util.Set<RenderType> drawnTypes() {
            return java.util.Collections.unmodifiableSet(drawn.keySet());
        }

        private static final class Buffer implements VertexConsumer {
            private int vertices;
            private boolean started;

            @Override
            public VertexConsumer m_5483_(double x, double y, double z) {
                if (started) throw new IllegalStateException("Vertex not ended");
                // The game's buffers accept non-finite positions; this stub rejects them.
                if (!Double.isFinite(x) || !Double.isFinite(y) || !Double.isFinite(z))
                    throw new IllegalArgumentException("Nonfinite vertex position");
                started = true;
                return this;
            }

            private VertexConsumer attribute() {
                if (!started) throw new IllegalStateException("Attribute before position");
                return this;
            }

            @Override
            public VertexConsumer m_6122_(int red, int green, int blue, int alpha) {
                return attribute();
            }

            @Override
            public VertexConsumer m_7421_(float u, float v) {
                return attribute();
            }

            @Override
            public VertexConsumer m_7122_(int u, int v) {
                return attribute();
            }

            @Override
            public VertexConsumer m_7120_(int u, int v) {
                return attribute();
            }

            @Override
            public VertexConsumer m_5601_(float x, float y, float z) {
                return attribute();
            }

            @Override
            public void m_5752_() {
                attribute();
                started = false;
                vertices++;
            }
        }
    }
}
